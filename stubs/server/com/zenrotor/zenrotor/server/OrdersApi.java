/*
 * Part of the stand-in for the shop's HTTP API (see ApiServer): cart, orders, reviews, after-sales, the user's lists, help and the version check.
 *
 * An order's life, as the order tabs filter it: placed with payment "0", status "0", and express ""
 * when paid online (express_type "1": 待付款 until the shop marks it paid, payment "1", express "0")
 * or express "0" at once when paid on delivery (express_type "2": 待发货). The shop ships it
 * (express "1": 待收货) and, once received, completes it (express "2", status "2": 已完成). Only
 * placing an order is the app's; the rest is the shop's back office.
 */
package com.zenrotor.zenrotor.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrotor.zenrotor.server.ApiServer.Reply;
import com.zenrotor.zenrotor.server.ApiServer.Request;

class OrdersApi {

    /** The order fields the order tabs filter by. */
    private static final List<String> FILTERS = Arrays.asList("express_type", "payment", "express", "status");

    private final ApiServer server;

    OrdersApi(ApiServer server) {
        this.server = server;
        server.on("api/user/getshopcart", request -> list(request, cart(request)));
        server.onDelete("shopcart", this::deleteFromCart);
        server.on("api/goods/create_order", this::createOrder);
        server.on("api/user/getorder", this::orders);
        server.on("api/user/getorderdetail", this::order);
        server.on("api/user/update", this::review);
        server.on("api/comment/lists", this::reviews);
        server.onUpdate("after_sale", this::afterSale);
        server.on("api/user/afterlist", request -> list(request, afterSales(request, null)));
        server.on("api/user/afterdetail", request -> list(request, afterSales(request, request.param("id"))));
        server.on("api/user/getdesign", request -> list(request, designs(request)));
        server.on("api/user/getbook", request -> list(request, withGoods(mine("goods_book", request))));
        server.on("api/user/getcollect", this::favourites);
        server.on("api/item/servicecenter", request -> Reply.ok("获取成功", server.data.getJSONArray("help")));
        server.on("api/edition/check", this::checkVersion);
    }

    /** A page of a list with its page object; refused without a known user. */
    private Reply list(Request request, List<JSONObject> list) {
        if (server.user(request) == null) {
            return Reply.fail("请先登录");
        }
        return Reply.ok("获取成功", ApiServer.page(list, request), ApiServer.pageOf(list, request));
    }

    /** The user's records of a kind, newest first. */
    private List<JSONObject> mine(String kind, Request request) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject record : server.records(kind)) {
            if (record.getString("uid").equals(request.param("uid"))) {
                list.add(0, record);
            }
        }
        return list;
    }

    /** Each record with the title, price and cover of its goods. */
    private List<JSONObject> withGoods(List<JSONObject> records) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject record : records) {
            JSONObject row = new JSONObject(true);
            row.putAll(record);
            JSONObject goods = server.goods(record.getString("good_id"));
            row.put("title", goods.getString("title"));
            row.put("price", goods.getString("price"));
            row.put("cover", goods.getJSONArray("cover"));
            list.add(row);
        }
        return list;
    }

    /** The cart, oldest line first: id is the line's, good_id and good_num its goods. */
    private List<JSONObject> cart(Request request) {
        List<JSONObject> lines = mine("shopcart", request);
        Collections.reverse(lines);
        return withGoods(lines);
    }

    /** Cart lines by their ids, joined by "-". */
    private Reply deleteFromCart(Request request) {
        List<String> ids = Arrays.asList(request.param("id").split("-"));
        boolean removed = server.records("shopcart").removeIf(
                line -> line.getString("uid").equals(request.param("uid")) && ids.contains(line.getString("id")));
        return removed ? Reply.ok("删除成功", "") : Reply.fail("购物车里没有这件商品");
    }

    /** An order of the posted goods at the catalogue's prices; the cart lines ordered leave the cart. */
    private Reply createOrder(Request request) {
        if (server.user(request) == null) {
            return Reply.fail("请先登录");
        }
        JSONObject posted = request.json();
        for (String key : new String[] {"username", "mobile", "address"}) {
            if (posted.getString(key) == null || posted.getString(key).trim().isEmpty()) {
                return Reply.fail("请填写收货人、电话和地址");
            }
        }
        String expressType = posted.getString("express_type");
        if (!"1".equals(expressType) && !"2".equals(expressType)) {
            return Reply.fail("请选择支付方式");
        }
        JSONArray goods = posted.getJSONArray("goods");
        if (goods == null || goods.isEmpty()) {
            return Reply.fail("请选择商品");
        }
        JSONArray lines = new JSONArray();
        List<String> cartIds = new ArrayList<String>();
        long cents = 0;
        for (JSONObject item : goods.toJavaList(JSONObject.class)) {
            JSONObject known = server.goods(item.getString("good_id"));
            if (known == null) {
                return Reply.fail("商品不存在");
            }
            int number = Integer.parseInt(item.getString("good_num"));
            JSONObject line = new JSONObject(true);
            line.put("good_id", known.getString("id"));
            line.put("good_num", String.valueOf(number));
            line.put("price", known.getString("price"));
            lines.add(line);
            cents += Math.round(Double.parseDouble(known.getString("price")) * 100) * number;
            cartIds.add(item.getString("id"));
        }
        JSONObject order = new JSONObject(true);
        for (String key : new String[] {"username", "mobile", "address", "message", "is_anonymous", "express_type"}) {
            order.put(key, posted.getString(key));
        }
        order.put("goods", lines);
        order.put("total_price", String.format("%d.%02d", cents / 100, cents % 100));
        order.put("payment", "0");
        order.put("express", "1".equals(expressType) ? "" : "0");
        order.put("status", "0");
        server.records("shopcart").removeIf(
                line -> line.getString("uid").equals(request.param("uid")) && cartIds.contains(line.getString("id")));
        return Reply.ok("下单成功", server.record("order", request.param("uid"), order).getString("id"));
    }

    /** One row for each goods of an order: the goods, and the order's own fields. */
    private List<JSONObject> rows(JSONObject order) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject line : withGoods(order.getJSONArray("goods").toJavaList(JSONObject.class))) {
            JSONObject row = new JSONObject(true);
            row.putAll(order);
            row.remove("goods");
            row.putAll(line);
            row.put("id", order.getString("id"));
            rows.add(row);
        }
        return rows;
    }

    /** The user's orders, newest first, a row for each goods, by the fields the tab filters. */
    private Reply orders(Request request) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject order : mine("order", request)) {
            boolean shown = true;
            for (String filter : FILTERS) {
                shown &= !request.params.containsKey(filter) || request.param(filter).equals(order.getString(filter));
            }
            if (shown) {
                rows.addAll(rows(order));
            }
        }
        return list(request, rows);
    }

    private JSONObject myOrder(Request request, String id) {
        for (JSONObject order : mine("order", request)) {
            if (order.getString("id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    private Reply order(Request request) {
        JSONObject order = myOrder(request, request.param("id"));
        return order == null ? Reply.fail("订单不存在") : Reply.ok("获取成功", rows(order));
    }

    /** A review of goods: stars (level 1 to 5), text, anonymity and an uploaded picture. */
    private Reply review(Request request) {
        if (server.user(request) == null) {
            return Reply.fail("请先登录");
        }
        JSONObject posted = request.json();
        if (posted.getString("content") == null || posted.getString("content").trim().isEmpty()) {
            return Reply.fail("请输入评价内容");
        }
        if (server.goods(posted.getString("good_id")) == null) {
            return Reply.fail("商品不存在");
        }
        if (!String.valueOf(posted.getString("level")).matches("[1-5]")) {
            return Reply.fail("请选择评分");
        }
        server.record("comment", request.param("uid"), posted);
        return Reply.ok("评价成功", "");
    }

    /** The reviews of goods, newest first, as data.comment. */
    private Reply reviews(Request request) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject record : server.records("comment")) {
            if (record.getString("good_id").equals(request.param("good_id"))) {
                list.add(0, server.review(record));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("comment", ApiServer.page(list, request));
        return Reply.ok("获取成功", data, ApiServer.pageOf(list, request));
    }

    /** An after-sales request on one of the user's orders; it stays unsolved ("1") until the shop solves it ("2"). */
    private Reply afterSale(Request request) {
        JSONObject posted = request.json();
        if (posted.getString("content") == null || posted.getString("content").trim().isEmpty()) {
            return Reply.fail("请描述您遇到的问题");
        }
        if (myOrder(request, posted.getString("order_id")) == null) {
            return Reply.fail("订单不存在");
        }
        JSONObject record = new JSONObject(true);
        record.put("order_id", posted.getString("order_id"));
        record.put("sale_content", posted.getString("content"));
        record.put("status", "1");
        return Reply.ok("提交成功", server.record("after_sale", request.param("uid"), record).getString("id"));
    }

    /** The user's after-sales records (or the one of that id), each with its order's first goods. */
    private List<JSONObject> afterSales(Request request, String id) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject record : mine("after_sale", request)) {
            JSONObject order = myOrder(request, record.getString("order_id"));
            if (id == null || id.equals(record.getString("id"))) {
                JSONObject row = new JSONObject(true);
                row.putAll(record);
                JSONObject goods = server.goods(order.getJSONArray("goods").getJSONObject(0).getString("good_id"));
                row.put("title", goods.getString("title"));
                row.put("cover", goods.getJSONArray("cover"));
                list.add(row);
            }
        }
        return list;
    }

    /** The design requests the user made; unhandled ("0") unless the shop handled them ("1"). */
    private List<JSONObject> designs(Request request) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject design : mine("design", request)) {
            JSONObject row = new JSONObject(true);
            row.put("status", "0");
            row.putAll(design);
            list.add(row);
        }
        return list;
    }

    /** The user's favourites of the type asked for. */
    private Reply favourites(Request request) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject favourite : mine("user_data", request)) {
            if (request.param("type").isEmpty() || request.param("type").equals(favourite.getString("type"))) {
                list.add(favourite);
            }
        }
        return list(request, withGoods(list));
    }

    /** Status "1" with the download url when data.json's edition is newer than ver; else "0". */
    private Reply checkVersion(Request request) {
        JSONObject edition = server.data.getJSONObject("edition");
        String[] newest = edition.getString("version").split("\\.");
        String[] current = request.param("ver").split("\\.");
        for (int i = 0; i < newest.length; i++) {
            int mine = i < current.length && current[i].matches("\\d+") ? Integer.parseInt(current[i]) : 0;
            int theirs = Integer.parseInt(newest[i]);
            if (theirs != mine) {
                if (theirs < mine) {
                    break;
                }
                JSONObject data = new JSONObject(true);
                data.put("url", edition.getString("url"));
                return Reply.ok("检查到新版本", data);
            }
        }
        return Reply.fail("已是最新版本");
    }
}
