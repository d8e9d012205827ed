/*
 * Part of the stand-in for the shop's HTTP API (see ApiServer): the profile, personal data, delivery addresses and regions.
 */
package com.zenrotor.zenrotor.server;

class ProfileApi {

    private final ApiServer server;

    ProfileApi(ApiServer server) {
        this.server = server;
    }
}
