/*
 * Part of the stand-in for the shop's HTTP API (see ApiServer): the home and walk tabs. Web content
 * (cases, projects, solutions, news, the company pages) is given as URLs of the server's web/ pages.
 */
package com.zenrotor.zenrotor.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.zenrotor.zenrotor.server.ApiServer.Reply;
import com.zenrotor.zenrotor.server.ApiServer.Request;

class HomeApi {

    private final ApiServer server;

    HomeApi(ApiServer server) {
        this.server = server;
        server.on("api/item/lists", this::items);
        server.on("api/item/gcxglist", request -> listAnswer(server.list("projects"), request));
        server.on("api/item/caselists", this::cases);
        server.on("api/item/gorunju", request -> Reply.ok("获取成功", server.data.getJSONArray("intro")));
        server.on("api/item/wenhua", request -> Reply.ok("获取成功", server.data.getJSONArray("culture")));
        server.on("api/goods/home", this::homeRows);
        server.on("api/category/casecate", request -> listAnswer(server.list("case_categories"), request));
        server.on("api/category/casecatepro", this::caseProperties);
        server.on("api/activity/lists", this::promotions);
        server.on("api/activity/info", this::promotion);
        server.on("api/design/lists", this::designs);
        server.on("api/design/update", this::sendDesign);
        server.on("api/design/huxin", request -> Reply.ok("获取成功", server.list("house_types")));
        server.on("api/solve/getcate", request -> listAnswer(server.list("solutions"), request));
    }

    /** Page p of a list, with its page object. */
    private static Reply listAnswer(List<JSONObject> list, Request request) {
        return Reply.ok("获取成功", ApiServer.page(list, request), ApiServer.pageOf(list, request));
    }

    /** The first row items of a list (all without row), with the page object. */
    private static Reply firstRows(List<JSONObject> list, Request request) {
        int row = request.param("row").isEmpty() ? list.size() : Math.min(list.size(), Integer.parseInt(request.param("row")));
        return Reply.ok("获取成功", list.subList(0, row), ApiServer.pageOf(list, request));
    }

    /** Newest first by create_time (seconds). */
    private static void newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparingLong((JSONObject item) -> Long.parseLong(item.getString("create_time"))).reversed());
    }

    /** api/item/lists by model: the banners of a category_name, the first row cases, the news by page. */
    private Reply items(Request request) {
        switch (request.param("model")) {
        case "banner":
            List<JSONObject> banners = new ArrayList<JSONObject>();
            for (JSONObject banner : server.list("banners")) {
                if (banner.getString("category_name").equals(request.param("category_name"))) {
                    banners.add(banner);
                }
            }
            return listAnswer(banners, request);
        case "caseshow":
            return firstRows(server.list("cases"), request);
        case "news":
            List<JSONObject> news = server.list("news");
            newestFirst(news);
            return listAnswer(news, request);
        default:
            return Reply.fail("没有这类内容", new ArrayList<Object>());
        }
    }

    /** Cases of catepro "category-property": 0 for either side means any. */
    private Reply cases(Request request) {
        String[] catepro = request.param("catepro").split("-");
        String category = catepro[0];
        String property = catepro.length > 1 ? catepro[1] : "0";
        List<JSONObject> cases = new ArrayList<JSONObject>();
        for (JSONObject item : server.list("cases")) {
            if ((category.equals("0") || category.equals(item.getString("cate_id")))
                    && (property.equals("0") || property.equals(item.getString("property_id")))) {
                cases.add(item);
            }
        }
        return listAnswer(cases, request);
    }

    private Reply caseProperties(Request request) {
        List<JSONObject> properties = new ArrayList<JSONObject>();
        for (JSONObject property : server.list("case_properties")) {
            if (property.getString("catid").equals(request.param("catid"))) {
                properties.add(property);
            }
        }
        return Reply.ok("获取成功", properties);
    }

    /** The home's category rows, each with the id and first cover of its goods. */
    private Reply homeRows(Request request) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : server.list("home_rows")) {
            List<JSONObject> goods = new ArrayList<JSONObject>();
            for (String id : row.getJSONArray("goods").toJavaList(String.class)) {
                JSONObject product = new JSONObject(true);
                product.put("id", id);
                product.put("cover", server.goods(id).getJSONArray("cover"));
                goods.add(product);
            }
            JSONObject shown = (JSONObject) row.clone();
            shown.put("goods", goods);
            rows.add(shown);
        }
        return Reply.ok("获取成功", rows);
    }

    /** A promotion with its goods, as GoodsBean reads them. */
    private JSONObject withGoods(JSONObject promotion) {
        List<JSONObject> goods = new ArrayList<JSONObject>();
        for (String id : promotion.getJSONArray("goods").toJavaList(String.class)) {
            JSONObject item = new JSONObject(true);
            item.put("gid", id);
            item.put("goods_title", server.goods(id).getString("title"));
            item.put("price", server.goods(id).getString("price"));
            item.put("cover", server.goods(id).getJSONArray("cover"));
            goods.add(item);
        }
        JSONObject shown = (JSONObject) promotion.clone();
        shown.put("goods", goods);
        return shown;
    }

    private Reply promotions(Request request) {
        List<JSONObject> promotions = new ArrayList<JSONObject>();
        for (JSONObject promotion : server.list("promotions")) {
            promotions.add(withGoods(promotion));
        }
        return listAnswer(promotions, request);
    }

    private Reply promotion(Request request) {
        for (JSONObject promotion : server.list("promotions")) {
            if (promotion.getString("id").equals(request.param("id"))) {
                return Reply.ok("获取成功", withGoods(promotion));
            }
        }
        return Reply.fail("活动不存在");
    }

    /** The design requests sent and those of data.json, newest first; address "" where none was given. */
    private Reply designs(Request request) {
        List<JSONObject> designs = new ArrayList<JSONObject>(server.records("design"));
        Collections.reverse(designs);
        List<JSONObject> seeded = server.list("designs");
        newestFirst(seeded);
        designs.addAll(seeded);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject design : designs) {
            JSONObject row = new JSONObject(true);
            row.put("address", "");
            row.putAll(design);
            rows.add(row);
        }
        return firstRows(rows, request);
    }

    /** A free design request (the FreeDesignEntity keys as posted), kept for the user who sent it. */
    private Reply sendDesign(Request request) {
        if (server.user(request) == null) {
            return Reply.fail("请先登录");
        }
        JSONObject design = server.record("design", server.user(request).getString("id"), request.json());
        return Reply.ok("提交成功，我们会尽快与您联系", design.getString("id"));
    }
}
