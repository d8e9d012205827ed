/*
 * Stand-in for the Tencent open SDK (com.tencent), which no reachable registry serves: the app
 * only names this type.
 */
package com.tencent.connect;

public class UserInfo {
}
