/*
 * Part of the stand-in for the shop's HTTP API (see ApiServer): the profile, personal data, delivery addresses and regions.
 * Uploaded pictures are kept as "image" records and served at files/image/show/id/<id>; delivery addresses are
 * "user_address" records, the user's first one being the default until another is set.
 */
package com.zenrotor.zenrotor.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrotor.zenrotor.server.ApiServer.Reply;
import com.zenrotor.zenrotor.server.ApiServer.Request;

class ProfileApi {

    private final ApiServer server;

    ProfileApi(ApiServer server) {
        this.server = server;
        server.on("api/member/getinfo", this::info);
        server.on("api/member/updateinfo", this::updateInfo);
        server.on("api/member/updatehead", this::updateHead);
        server.on("files/image/upload", this::upload);
        server.on("files/image/show", this::show);
        server.on("api/user/getaddress", this::addresses);
        server.on("api/user/defaultaddress", this::defaultAddress);
        server.onUpdate("user_address", this::updateAddress);
        server.onDelete("user_address", this::deleteAddress);
        server.on("api/ajax/getProvince", request -> regions(server.data.getJSONArray("regions")));
        server.on("api/ajax/getCity", request -> regions(children(server.data.getJSONArray("regions"), request.param("pr"), "cities")));
        server.on("api/ajax/getDistrict", request -> regions(districts(request.param("ci"))));
    }

    /** The profile: the default delivery address stands as the user's address when there is one. */
    private Reply info(Request request) {
        JSONObject user = server.user(request);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        JSONObject info = new JSONObject(true);
        for (String key : Arrays.asList("id", "head", "nickname", "mobile", "address")) {
            info.put(key, user.getString(key) == null ? "" : user.getString(key));
        }
        JSONObject address = defaultOf(user.getString("id"));
        if (address != null) {
            info.put("address", address.getString("province_") + address.getString("city_")
                    + address.getString("district_") + address.getString("address"));
        }
        return Reply.ok("获取成功", info);
    }

    private Reply updateInfo(Request request) {
        JSONObject user = server.user(request);
        JSONObject posted = request.json();
        if (user == null || !user.getString("id").equals(posted.getString("id"))) {
            return Reply.fail("请先登录");
        }
        String nickname = posted.getString("nickname");
        String mobile = posted.getString("mobile");
        if (nickname == null || nickname.trim().isEmpty()) {
            return Reply.fail("昵称不能为空");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.fail("手机号码格式错误");
        }
        for (JSONObject other : server.users) {
            if (other != user && mobile.equals(other.getString("mobile"))) {
                return Reply.fail("该手机号已被使用");
            }
        }
        user.put("nickname", nickname);
        user.put("mobile", mobile);
        user.put("address", posted.getString("address"));
        return Reply.ok("修改成功", user.getString("id"));
    }

    /** The head is the id of an uploaded picture; the uid comes in the body. */
    private Reply updateHead(Request request) {
        JSONObject posted = request.json();
        JSONObject user = null;
        for (JSONObject one : server.users) {
            if (one.getString("id").equals(posted.getString("uid"))) {
                user = one;
            }
        }
        if (user == null) {
            return Reply.fail("请先登录");
        }
        if (image(posted.getString("head")) == null) {
            return Reply.fail("图片不存在");
        }
        user.put("head", "{base}files/image/show/id/" + posted.getString("head"));
        return Reply.ok("头像修改成功", user.getString("head"));
    }

    /** A multipart upload: the bytes of its "files" part are kept, and their id answered. */
    private Reply upload(Request request) {
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int boundary = request.contentType.indexOf("boundary=");
        int part = body.indexOf("name=\"files\"");
        if (boundary < 0 || part < 0) {
            return Reply.fail("请选择图片");
        }
        int start = body.indexOf("\r\n\r\n", part) + 4;
        int end = body.indexOf("\r\n--" + request.contentType.substring(boundary + "boundary=".length()), start);
        if (start < 4 || end <= start) {
            return Reply.fail("请选择图片");
        }
        JSONObject image = new JSONObject(true);
        image.put("bytes", Arrays.copyOfRange(request.body, start, end));
        return Reply.ok("上传成功", server.record("image", "", image).getString("id"));
    }

    private JSONObject image(String id) {
        for (JSONObject image : server.records("image")) {
            if (image.getString("id").equals(id)) {
                return image;
            }
        }
        return null;
    }

    private Reply show(Request request) {
        JSONObject image = image(request.param("id"));
        if (image == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        return new Reply(200, "image/jpeg", (byte[]) image.get("bytes"));
    }

    private List<JSONObject> addressesOf(String uid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject address : server.records("user_address")) {
            if (address.getString("uid").equals(uid)) {
                list.add(address);
            }
        }
        return list;
    }

    private JSONObject defaultOf(String uid) {
        for (JSONObject address : addressesOf(uid)) {
            if ("1".equals(address.getString("is_default"))) {
                return address;
            }
        }
        return null;
    }

    private Reply addresses(Request request) {
        JSONObject user = server.user(request);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        return Reply.ok("获取成功", ApiServer.page(addressesOf(user.getString("id")), request));
    }

    private Reply defaultAddress(Request request) {
        JSONObject user = server.user(request);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        JSONObject address = defaultOf(user.getString("id"));
        return address == null ? Reply.fail("请先添加收货地址") : Reply.ok("获取成功", address);
    }

    /**
     * Adds an address (id "0"), edits one (its id with the fields) or makes one the default (its id with
     * is_default "1"). The region ids must name a district of a city of a province.
     */
    private Reply updateAddress(Request request) {
        JSONObject posted = request.json();
        String uid = server.user(request).getString("id");
        JSONObject address = null;
        for (JSONObject one : addressesOf(uid)) {
            if (one.getString("id").equals(posted.getString("id"))) {
                address = one;
            }
        }
        boolean adding = "0".equals(posted.getString("id"));
        if (address == null && !adding) {
            return Reply.fail("收货地址不存在");
        }
        if ("1".equals(posted.getString("is_default")) && !adding) {
            for (JSONObject one : addressesOf(uid)) {
                one.put("is_default", one == address ? "1" : "0");
            }
            return Reply.ok("设置成功", address.getString("id"));
        }
        JSONObject fields = new JSONObject(true);
        for (String key : Arrays.asList("username", "mobile", "address", "postid")) {
            String value = posted.getString(key);
            if (value == null || value.trim().isEmpty()) {
                return Reply.fail("请将资料填写完毕");
            }
            fields.put(key, value);
        }
        JSONObject province = byId(server.data.getJSONArray("regions"), posted.getString("province"));
        JSONObject city = province == null ? null : byId(province.getJSONArray("cities"), posted.getString("city"));
        JSONObject district = city == null ? null : byId(city.getJSONArray("districts"), posted.getString("district"));
        if (district == null) {
            return Reply.fail("请选择所在地区");
        }
        fields.put("province", province.getString("id"));
        fields.put("city", city.getString("id"));
        fields.put("district", district.getString("id"));
        fields.put("province_", province.getString("name"));
        fields.put("city_", city.getString("name"));
        fields.put("district_", district.getString("name"));
        if (!adding) {
            address.putAll(fields);
            return Reply.ok("修改成功", address.getString("id"));
        }
        fields.put("is_default", addressesOf(uid).isEmpty() ? "1" : "0");
        return Reply.ok("添加成功", server.record("user_address", uid, fields).getString("id"));
    }

    private Reply deleteAddress(Request request) {
        for (JSONObject address : addressesOf(server.user(request).getString("id"))) {
            if (address.getString("id").equals(request.param("id"))) {
                server.records("user_address").remove(address);
                return Reply.ok("删除成功", address.getString("id"));
            }
        }
        return Reply.fail("收货地址不存在");
    }

    private static JSONObject byId(JSONArray list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray children(JSONArray list, String id, String key) {
        JSONObject parent = byId(list, id);
        return parent == null ? new JSONArray() : parent.getJSONArray(key);
    }

    private JSONArray districts(String cityId) {
        for (Object province : server.data.getJSONArray("regions")) {
            JSONObject city = byId(((JSONObject) province).getJSONArray("cities"), cityId);
            if (city != null) {
                return city.getJSONArray("districts");
            }
        }
        return new JSONArray();
    }

    /** A region list as the pickers read it: id and name of each. */
    private static Reply regions(JSONArray list) {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject region = new JSONObject(true);
            region.put("id", list.getJSONObject(i).getString("id"));
            region.put("name", list.getJSONObject(i).getString("name"));
            answer.add(region);
        }
        return Reply.ok("获取成功", answer);
    }
}
