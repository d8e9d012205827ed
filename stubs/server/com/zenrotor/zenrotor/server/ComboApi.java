/*
 * Part of the stand-in for the shop's HTTP API (see ApiServer): the combo and near tabs and the product
 * pages.
 */
package com.zenrotor.zenrotor.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrotor.zenrotor.server.ApiServer.Reply;
import com.zenrotor.zenrotor.server.ApiServer.Request;

class ComboApi {

    private final ApiServer server;

    ComboApi(ApiServer server) {
        this.server = server;
        server.onUpdate("shopcart", this::cart);
        server.onUpdate("user_data", this::collect);
        server.onUpdate("goods_book", this::book);
        server.on("api/category/lists", this::categories);
        server.on("api/category/getPro", this::groups);
        server.on("api/goods/filter", this::filter);
        server.on("api/goods/getfilterdetail", this::filterValues);
        server.on("api/goods/getseacrch", this::hotKeywords);
        server.on("api/goods/lists", this::lists);
        server.on("api/goods/detail", this::detail);
        server.on("api/shop/index", this::nearStores);
        server.on("api/shop/editaddress", this::storesOfRegion);
        server.on("api/sm/service_mobile", request -> {
            JSONObject kefu = new JSONObject();
            kefu.put("mobile", server.data.getString("service_mobile"));
            return Reply.ok("获取成功", kefu);
        });
    }

    /** The combo categories (type 3, the only type the app asks for). */
    private Reply categories(Request request) {
        List<JSONObject> categories = request.param("type").equals("3") ? server.list("combo_categories") : new ArrayList<JSONObject>();
        return Reply.ok("获取成功", ApiServer.page(categories, request), ApiServer.pageOf(categories, request));
    }

    private JSONObject group(String gid) {
        for (JSONObject group : server.list("combo_groups")) {
            if (group.getString("gid").equals(gid)) {
                return group;
            }
        }
        return null;
    }

    /** The product groups of the combo category of that name. */
    private Reply groups(Request request) {
        List<JSONObject> groups = new ArrayList<JSONObject>();
        for (JSONObject category : server.list("combo_categories")) {
            if (category.getString("name").equals(request.param("cate_name"))) {
                for (String gid : category.getJSONArray("groups").toJavaList(String.class)) {
                    JSONObject group = (JSONObject) group(gid).clone();
                    group.remove("values");
                    group.put("id", gid);
                    groups.add(group);
                }
            }
        }
        return Reply.ok("获取成功", groups, ApiServer.pageOf(groups, request));
    }

    /** The values a group's goods are filtered by. */
    private Reply filterValues(Request request) {
        JSONObject group = group(request.param("gid"));
        if (group == null) {
            return Reply.fail("分组不存在");
        }
        return Reply.ok("获取成功", group.getJSONArray("values"));
    }

    /** A goods row of a list, as Product reads it: gid is its product group, content its short text. */
    private static JSONObject item(JSONObject goods) {
        JSONObject item = new JSONObject(true);
        item.put("id", goods.getString("id"));
        item.put("gid", goods.getString("cate_id"));
        item.put("title", goods.getString("title"));
        item.put("content", goods.getString("description"));
        item.put("price", goods.getString("price"));
        item.put("sales", goods.getString("sales"));
        item.put("special_price", goods.getString("special_price"));
        item.put("cover", goods.getJSONArray("cover"));
        return item;
    }

    /** Sorts by "field desc|asc" or "field-desc|asc" (sale means sales); numbers compared as numbers. */
    private static void sort(List<JSONObject> goods, String order) {
        if (order.isEmpty()) {
            return;
        }
        String[] parts = order.split("[ -]");
        String field = parts[0].equals("sale") ? "sales" : parts[0];
        Comparator<JSONObject> comparator = Comparator.comparingDouble(g -> g.getDoubleValue(field));
        goods.sort(parts.length > 1 && parts[1].equals("desc") ? comparator.reversed() : comparator);
    }

    /** One page of goods rows; row, when given, takes the first rows instead. */
    private static Reply goodsPage(List<JSONObject> goods, Request request) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        List<JSONObject> page = request.param("row").isEmpty() ? ApiServer.page(goods, request)
                : goods.subList(0, Math.min(goods.size(), Integer.parseInt(request.param("row"))));
        for (JSONObject g : page) {
            rows.add(item(g));
        }
        return Reply.ok("获取成功", rows, ApiServer.pageOf(goods, request));
    }

    /**
     * The goods of a combo category or of a product group (cate_id), with any of the filter value ids
     * (filter, comma separated), sorted by order.
     */
    private Reply filter(Request request) {
        List<String> groups = Arrays.asList(request.param("cate_id"));
        for (JSONObject category : server.list("combo_categories")) {
            if (category.getString("id").equals(request.param("cate_id"))) {
                groups = category.getJSONArray("groups").toJavaList(String.class);
            }
        }
        List<String> values = Arrays.asList(request.param("filter").split(","));
        List<JSONObject> goods = new ArrayList<JSONObject>();
        for (JSONObject g : server.list("goods")) {
            if (groups.contains(g.getString("cate_id")) && (request.param("filter").isEmpty()
                    || !Collections.disjoint(values, g.getJSONArray("filter").toJavaList(String.class)))) {
                goods.add(g);
            }
        }
        sort(goods, request.param("order"));
        return goodsPage(goods, request);
    }

    private Reply hotKeywords(Request request) {
        List<JSONObject> keywords = new ArrayList<JSONObject>();
        for (String word : server.data.getJSONArray("hot_keywords").toJavaList(String.class)) {
            JSONObject keyword = new JSONObject();
            keyword.put("keyword", word);
            keywords.add(keyword);
        }
        return Reply.ok("获取成功", keywords, ApiServer.pageOf(keywords, request));
    }

    /**
     * Goods whose title holds searchtitle (the search) and, when asked, of that special_price (the
     * home tab's row), sorted by order.
     */
    private Reply lists(Request request) {
        List<JSONObject> goods = new ArrayList<JSONObject>();
        for (JSONObject g : server.list("goods")) {
            if (g.getString("title").contains(request.param("searchtitle")) && (request.param("special_price").isEmpty()
                    || request.param("special_price").equals(g.getString("special_price")))) {
                goods.add(g);
            }
        }
        sort(goods, request.param("order"));
        return goodsPage(goods, request);
    }

    /**
     * The goods with its reviews: their count and the three latest, as CommentBean reads them (the
     * picture as ProfileApi serves uploads).
     */
    private Reply detail(Request request) {
        JSONObject goods = server.goods(request.param("gid"));
        if (goods == null) {
            return Reply.fail(request.param("gid").isEmpty() ? "缺少商品id" : "商品不存在");
        }
        JSONObject shown = (JSONObject) goods.clone();
        shown.put("gid", goods.getString("id"));
        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (JSONObject review : server.records("comment")) {
            if (goods.getString("id").equals(review.getString("good_id"))) {
                comments.add(0, server.review(review));
            }
        }
        JSONObject detail = new JSONObject(true);
        detail.put("goods", shown);
        detail.put("count", String.valueOf(comments.size()));
        detail.put("comment", comments.subList(0, Math.min(3, comments.size())));
        return Reply.ok("获取成功", detail);
    }

    /** The stores nearest to lat/lng first, each with its distance in metres; row, when given, the first rows. */
    private Reply nearStores(Request request) {
        if (request.param("lat").isEmpty() || request.param("lng").isEmpty()) {
            return Reply.fail("请先定位");
        }
        double lat = Double.parseDouble(request.param("lat"));
        double lng = Double.parseDouble(request.param("lng"));
        List<JSONObject> stores = new ArrayList<JSONObject>();
        for (JSONObject store : server.list("stores")) {
            store = (JSONObject) store.clone();
            stores.add(store);
            store.put("distance", String.valueOf(Math.round(metres(lat, lng, store.getDoubleValue("lat"), store.getDoubleValue("lng")))));
        }
        stores.sort(Comparator.comparingLong(store -> Long.parseLong(store.getString("distance"))));
        if (!request.param("row").isEmpty()) {
            stores = stores.subList(0, Math.min(stores.size(), Integer.parseInt(request.param("row"))));
        }
        return Reply.ok("获取成功", stores);
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * The stores of the region "provinceId-cityId-districtId": those of the district, else of the
     * city, else of the province.
     */
    private Reply storesOfRegion(Request request) {
        String[] ids = request.param("address").split("-");
        String[] keys = {"province_id", "city_id", "district_id"};
        for (int depth = Math.min(ids.length, keys.length); depth > 0; depth--) {
            List<JSONObject> stores = new ArrayList<JSONObject>();
            for (JSONObject store : server.list("stores")) {
                boolean matches = true;
                for (int i = 0; i < depth; i++) {
                    matches &= ids[i].equals(store.getString(keys[i]));
                }
                if (matches) {
                    stores.add(store);
                }
            }
            if (!stores.isEmpty()) {
                return Reply.ok("获取成功", stores);
            }
        }
        return Reply.fail("该地区暂无门店", new JSONArray());
    }

    /**
     * A cart line: without an id, the goods are added (to the user's line of the same goods, if any);
     * with the id of a line, its quantity becomes good_num.
     */
    private Reply cart(Request request) {
        JSONObject posted = request.json();
        String uid = server.user(request).getString("id");
        int number = Integer.parseInt(posted.getString("good_num"));
        for (JSONObject line : server.records("shopcart")) {
            if (!line.getString("uid").equals(uid)) {
                continue;
            }
            if (line.getString("id").equals(posted.getString("id"))) {
                if (number < 1) {
                    return Reply.fail("数量不能少于1");
                }
                line.put("good_num", String.valueOf(number));
                return Reply.ok("修改成功", line.getString("id"));
            }
            if (posted.getString("id") == null && line.getString("good_id").equals(posted.getString("good_id"))) {
                line.put("good_num", String.valueOf(Integer.parseInt(line.getString("good_num")) + number));
                return Reply.ok("加入购物车成功", line.getString("id"));
            }
        }
        if (posted.getString("id") != null) {
            return Reply.fail("购物车里没有这件商品");
        }
        if (server.goods(posted.getString("good_id")) == null) {
            return Reply.fail("商品不存在");
        }
        JSONObject line = new JSONObject(true);
        line.put("good_id", posted.getString("good_id"));
        line.put("good_num", String.valueOf(number));
        return Reply.ok("加入购物车成功", server.record("shopcart", uid, line).getString("id"));
    }

    /** A favourite: goods the user collected, once each. */
    private Reply collect(Request request) {
        JSONObject posted = request.json();
        String uid = server.user(request).getString("id");
        if (server.goods(posted.getString("good_id")) == null) {
            return Reply.fail("商品不存在");
        }
        for (JSONObject favourite : server.records("user_data")) {
            if (favourite.getString("uid").equals(uid) && favourite.getString("good_id").equals(posted.getString("good_id"))) {
                return Reply.fail("您已经收藏过了");
            }
        }
        return Reply.ok("收藏成功", server.record("user_data", uid, posted).getString("id"));
    }

    /** A booking of goods, to see them in a store. */
    private Reply book(Request request) {
        JSONObject posted = request.json();
        if (server.goods(posted.getString("good_id")) == null) {
            return Reply.fail("商品不存在");
        }
        return Reply.ok("预约成功", server.record("goods_book", server.user(request).getString("id"), posted).getString("id"));
    }
}
