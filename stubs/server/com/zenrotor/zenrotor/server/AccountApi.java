/*
 * Part of the stand-in for the shop's HTTP API (see ApiServer): accounts. Users are those of data.json
 * and those registered while it runs; the code texted to a number, never sent back to the app, is what
 * register and updatepwd check.
 */
package com.zenrotor.zenrotor.server;

import java.util.Random;

import com.alibaba.fastjson.JSONObject;
import com.zenrotor.zenrotor.server.ApiServer.Reply;
import com.zenrotor.zenrotor.server.ApiServer.Request;

class AccountApi {

    private final ApiServer server;
    private final Random random = new Random();

    AccountApi(ApiServer server) {
        this.server = server;
        server.on("api/member/login", this::login);
        server.on("api/member/checkthreelogin", this::checkThreeLogin);
        server.on("api/member/getcode", this::getCode);
        server.on("api/member/register", this::register);
        server.on("api/member/updatepwd", this::updatePassword);
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject user : server.users) {
            if (mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** What login answers of a user: never the password. */
    private static JSONObject account(JSONObject user) {
        JSONObject account = new JSONObject(true);
        account.put("id", user.getString("id"));
        account.put("mobile", user.getString("mobile"));
        return account;
    }

    private Reply login(Request request) {
        JSONObject body = request.json();
        JSONObject user = byMobile(body.getString("mobile") == null ? "" : body.getString("mobile"));
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!user.getString("password").equals(body.getString("password"))) {
            return Reply.fail("密码错误");
        }
        return Reply.ok("登录成功", account(user));
    }

    private Reply checkThreeLogin(Request request) {
        JSONObject body = request.json();
        String type = body.getString("type");
        String typeUid = body.getString("type_uid");
        for (JSONObject user : server.users) {
            if (typeUid != null && typeUid.equals(user.getString("type_uid")) && type.equals(user.getString("type"))) {
                return Reply.ok("登录成功", account(user));
            }
        }
        return Reply.fail("该账号尚未绑定手机号", "-1");
    }

    private Reply getCode(Request request) {
        String mobile = request.json().getString("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.fail("手机号码格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        server.sms.put(mobile, code);
        return Reply.ok("验证码已发送", mobile);
    }

    /** The body carries the code last texted to its mobile. */
    private boolean texted(JSONObject body) {
        String code = body.getString("code");
        return code != null && code.equals(server.sms.get(body.getString("mobile")));
    }

    private Reply register(Request request) {
        JSONObject body = request.json();
        String mobile = body.getString("mobile");
        if (!texted(body)) {
            return Reply.fail("验证码错误");
        }
        if (byMobile(mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (body.getString("password") == null || !body.getString("password").equals(body.getString("repassword"))) {
            return Reply.fail("两次密码输入不一致");
        }
        server.sms.remove(mobile);
        JSONObject user = new JSONObject(true);
        user.put("id", String.valueOf(server.nextId()));
        user.put("mobile", mobile);
        user.put("password", body.getString("password"));
        user.put("nickname", mobile);
        user.put("type_uid", body.getString("type_uid"));
        user.put("type", body.getString("type"));
        server.users.add(user);
        return Reply.ok("注册成功", user.getString("id"));
    }

    private Reply updatePassword(Request request) {
        JSONObject body = request.json();
        JSONObject user = byMobile(body.getString("mobile") == null ? "" : body.getString("mobile"));
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!texted(body)) {
            return Reply.fail("验证码错误");
        }
        if (body.getString("password") == null || !body.getString("password").equals(body.getString("repassword"))) {
            return Reply.fail("两次密码输入不一致");
        }
        server.sms.remove(user.getString("mobile"));
        user.put("password", body.getString("password"));
        return Reply.ok("密码修改成功", user.getString("id"));
    }
}
