/*
 * Part of the stand-in for the shop's HTTP API (see ApiServer): the home and walk tabs.
 */
package com.zenrotor.zenrotor.server;

class HomeApi {

    private final ApiServer server;

    HomeApi(ApiServer server) {
        this.server = server;
    }
}
