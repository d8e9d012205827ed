/*
 * Part of the stand-in for the shop's HTTP API (see ApiServer): the combo and near tabs and the product pages.
 */
package com.zenrotor.zenrotor.server;

class ComboApi {

    private final ApiServer server;

    ComboApi(ApiServer server) {
        this.server = server;
    }
}
