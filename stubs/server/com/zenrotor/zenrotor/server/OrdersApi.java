/*
 * Part of the stand-in for the shop's HTTP API (see ApiServer): cart, orders, reviews, after-sales, the user's lists, help and the version check.
 */
package com.zenrotor.zenrotor.server;

class OrdersApi {

    private final ApiServer server;

    OrdersApi(ApiServer server) {
        this.server = server;
    }
}
