// Stands in for the Welbevo app's own HTTP backend (the URLs of config.TTServerConfig), which is not part of the project:
// a small server on localhost that computes every answer from its seed file (stubs/welbevo-seed.json) and the requests
// it gets, keeping all changes in memory. Parameters come in the query string (POST with an empty body, or GET).
package com.welbevo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class WelbevoServer {

	static final int PAGE = 10;	// TTConfig.DEFAULT_VISIBLE_ITEMS
	// the market data's app parameters; each can be overridden by the system property welbevo.<name>
	static final String[] APP_PARAMS = { "marketVersion", "pperrating", "pperreview", "pperdishdiscovered", "redeemAndEarnRunning",
			"redeemAndEarnReward", "redeemBeforeDate", "redeemBeforeInstallCount", "minAppVersion", "updateType", "minWordsInReview" };
	static final Comparator<JsonObject> BY_SCORE = Comparator.comparingDouble(WelbevoServer::score)
			.thenComparingInt(d -> i(d, "scorers")).thenComparingInt(d -> i(d, "favs")).reversed();

	private static final Gson gson = new Gson();
	private HttpServer server;
	private JsonObject params;
	private List<JsonObject> cities, localities, categories, restaurants, users, ratings, favourites, reviews, votes;
	private final Map<String, JsonObject> dishes = new LinkedHashMap<>();
	private int lastReviewId;	// review ids are not reused after a deletion
	private final List<JsonObject> redemptions = new ArrayList<>(), reports = new ArrayList<>(), suggestions = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
		start(port, System.getProperty("welbevo.seed", "stubs/welbevo-seed.json"));
		System.out.println("Welbevo server on http://localhost:" + port);
	}

	public static WelbevoServer start(int port, String seedPath) throws IOException {
		WelbevoServer s = new WelbevoServer();
		s.load(seedPath);
		s.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	// the error reports received (reportDishError, reportRestaurantError), each with its parameters and "kind"
	public List<JsonObject> getReports() {
		return reports;
	}

	// the restaurants suggested (submitRestaurant), each with its parameters
	public List<JsonObject> getSuggestions() {
		return suggestions;
	}

	private void load(String seedPath) throws IOException {
		JsonObject seed;
		try (Reader r = new FileReader(seedPath, StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		}
		params = seed.getAsJsonObject("params");
		for (String k : APP_PARAMS) {
			String v = System.getProperty("welbevo." + k);
			if (v != null && k.equals("redeemBeforeDate"))
				params.addProperty(k, v);
			else if (v != null)
				params.addProperty(k, Long.parseLong(v));
		}
		cities = list(seed, "cities");
		localities = list(seed, "localities");
		categories = list(seed, "categories");
		restaurants = list(seed, "restaurants");
		users = list(seed, "users");
		ratings = list(seed, "ratings");
		favourites = list(seed, "favourites");
		reviews = list(seed, "reviews");
		votes = list(seed, "votes");
		lastReviewId = nextId(reviews) - 1;
		for (JsonObject d : list(seed, "dishes"))
			dishes.put(s(d, "id"), d);
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String out;
		try {
			Map<String, String> p = new HashMap<>();
			readParams(ex.getRequestURI().getRawQuery(), p);
			readParams(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			JsonElement answer;
			synchronized (this) {
				answer = answer(ex.getRequestURI().getPath().substring(1), p);
			}
			if (answer == null)
				status = 404;
			out = answer == null ? "{\"error\":\"unknown path\"}" : gson.toJson(answer);
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = "{\"error\":" + gson.toJson(String.valueOf(e)) + "}";
		}
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	// form-decodes a=b&c=d (only '&' separates: the app sends raw ';' in values)
	private static void readParams(String query, Map<String, String> p) {
		if (query == null)
			return;
		for (String pair : query.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			p.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;	// a raw value with a stray '%'
		}
	}

	private JsonElement answer(String path, Map<String, String> p) {
		String query = p.getOrDefault("query", "").trim();
		switch (path) {
		case "getMarketData": return marketData(num(p, "userMarketVersion", -1));
		case "registerUser": return registerUser(p);
		case "getDynamicData": return podium(inArea(p), p);
		case "getTopDishesByCoordinates": return podium(around(p), p);
		case "getTopDishesByRestaurant": return podium(byIds(p.get("res_ids")), p);
		case "getDishesByCityId": return wrap("dishes", dishArray(select(inArea(p), 0, 2, null)));
		case "getDishesByCategoryAndLoc": return wrap("dishes", page(select(inArea(p), num(p, "category", 0), pref(p), null), p));
		case "getDishesByCategoryAndCoordinates": return wrap("dishes", page(select(around(p), num(p, "category", 0), pref(p), null), p));
		case "getDishesByCategoryAndRests": return wrap("dishes", page(select(byIds(p.get("res_ids")), num(p, "category", 0), pref(p), null), p));
		case "searchDishes": return wrap("searchResults", dishArray(select(inArea(p), 0, pref(p), query)));
		case "searchDishesAroundMeByCoordinates": return wrap("searchResults", dishArray(select(around(p), 0, pref(p), query)));
		case "searchDishesAroundMe": return wrap("searchResults", dishArray(select(byIds(p.get("res_ids")), 0, pref(p), query)));
		case "searchCategoryDishes": return wrap("searchResults", dishArray(select(inArea(p), num(p, "category", 0), 2, query)));
		case "searchCategoryDishesAroundMeByCoordinates": return wrap("searchResults", dishArray(select(around(p), num(p, "category", 0), 2, query)));
		case "searchCategoryDishesAroundMe": return wrap("searchResults", dishArray(select(byIds(p.get("res_ids")), num(p, "category", 0), 2, query)));
		case "getDishesByRestaurantId": return wrap("dishes", dishArray(select(byIds(p.get("rest_id")), 0, 2, null)));
		case "getDishReviews": return dishReviews(dishes.get(p.get("dish_id")));
		case "submitFeedback": return submitFeedback(p);
		case "rateDish": return rCode(user(p) != null && dish(p) != null && feedback(user(p), dish(p), p.get("rating"), null) >= 0 ? 1 : 0);
		case "submitReview": return rCode(user(p) != null && dish(p) != null && feedback(user(p), dish(p), null, p.getOrDefault("review", "")) >= 0 ? 1 : 0);
		case "addDish": return addDish(p);
		case "addToFavDishes": return toggleFavourite(user(p), dish(p));
		case "voteReview": return voteReview(user(p), review(num(p, "review_id", 0)), num(p, "status", 0));
		case "submitRestaurant": return store(suggestions, p, !p.getOrDefault("restaurant", "").trim().isEmpty());
		case "reportDishError":
		case "reportRestaurantError": p.put("kind", path); return store(reports, p, true);
		case "redeemReferralCode": return redeem(p);
		}
		return null;
	}

	private JsonObject marketData(int userMarketVersion) {
		JsonObject o = new JsonObject();
		for (String k : APP_PARAMS)
			o.add(k, params.get(k));
		boolean newer = i(params, "marketVersion") > userMarketVersion;
		o.add("cities", array(newer ? cities : List.of()));
		o.add("localities", array(newer ? localities : List.of()));
		o.add("categories", array(newer ? categories : List.of()));
		o.add("restaurants", array(newer ? restaurants : List.of()));
		return o;
	}

	private JsonObject registerUser(Map<String, String> p) {
		String network = p.getOrDefault("network", ""), netId = p.getOrDefault("id", "");
		JsonObject user = null;
		for (JsonObject u : users)
			if (s(u, "network").equals(network) && s(u, "netId").equals(netId))
				user = u;
		if (user == null && "1".equals(p.get("register")) && !netId.isEmpty()) {
			user = new JsonObject();
			int id = nextId(users);
			user.addProperty("id", id);
			user.addProperty("name", p.getOrDefault("name", ""));
			user.addProperty("email", p.getOrDefault("email", ""));
			user.addProperty("network", network);
			user.addProperty("netId", netId);
			user.addProperty("imei", p.getOrDefault("imei", ""));
			user.addProperty("refCode", newRefCode(p.getOrDefault("name", ""), id));
			user.addProperty("score", 0);
			users.add(user);
		}
		JsonObject o = new JsonObject(), u = new JsonObject();
		int uid = user == null ? -1 : i(user, "id");
		u.addProperty("id", uid);
		if (user != null)
			u.addProperty("refCode", s(user, "refCode"));
		JsonArray userArr = new JsonArray();
		userArr.add(u);
		o.add("user", userArr);
		o.addProperty("userScore", user == null ? 0 : i(user, "score"));
		List<String> fav = new ArrayList<>(), rated = new ArrayList<>(), added = new ArrayList<>(), reviewed = new ArrayList<>();
		JsonArray userReviews = new JsonArray(), userVotes = new JsonArray();
		for (JsonObject f : favourites)
			if (i(f, "userId") == uid)
				fav.add(s(f, "dishId"));
		for (JsonObject r : ratings)
			if (i(r, "userId") == uid)
				rated.add(s(r, "dishId"));
		for (JsonObject d : dishes.values())
			if (i(d, "user_id") == uid)
				added.add(s(d, "id"));
		for (JsonObject r : reviews)
			if (i(r, "userId") == uid && visible(s(r, "dishId"))) {
				reviewed.add(s(r, "dishId"));
				JsonObject ur = new JsonObject();
				ur.addProperty("id", i(r, "id"));
				ur.addProperty("dishId", s(r, "dishId"));
				ur.addProperty("review", s(r, "review"));
				userReviews.add(ur);
			}
		for (JsonObject v : votes)
			if (i(v, "userId") == uid) {
				JsonObject uv = new JsonObject();
				uv.addProperty("review_id", i(v, "reviewId"));
				uv.addProperty("status", i(v, "status"));
				userVotes.add(uv);
			}
		o.add("favDishes", userDishes(fav, uid));
		o.add("ratedDishes", userDishes(rated, uid));
		o.add("userAddedDishes", userDishes(added, uid));
		o.add("reviewedDishes", userDishes(reviewed, uid));
		o.add("userReviews", userReviews);
		o.add("userReviewVotes", userVotes);
		return o;
	}

	private String newRefCode(String name, int id) {
		String prefix = (name.toUpperCase().replaceAll("[^A-Z]", "") + "USER").substring(0, 4), code = prefix + (1000 + id);
		for (JsonObject u : users)
			if (s(u, "refCode").equalsIgnoreCase(code))
				return newRefCode(name, id + 1000);
		return code;
	}

	private JsonArray userDishes(List<String> ids, int uid) {
		JsonArray a = new JsonArray();
		for (String id : ids)
			if (visible(id))
				a.add(out(dishes.get(id), rating(uid, id)));
		return a;
	}

	private JsonObject podium(List<JsonObject> rests, Map<String, String> p) {
		JsonObject o = new JsonObject();
		o.addProperty("restaurant_ids", rests.stream().map(r -> s(r, "id")).collect(Collectors.joining(":")));
		o.add("dishes", page(select(rests, 0, pref(p), null), p));
		return o;
	}

	// the dishes of these restaurants in a category (0 = any), filtered by pref as the app does (0 veg != 1, 1 veg == 1, else all)
	// and by a query on the name (null = no search; empty = nothing), best score first
	private List<JsonObject> select(List<JsonObject> rests, int category, int pref, String query) {
		Set<String> ids = rests.stream().map(r -> s(r, "id")).collect(Collectors.toSet());
		List<JsonObject> res = new ArrayList<>();
		if (query != null && query.isEmpty())
			return res;
		for (JsonObject d : dishes.values()) {
			int veg = i(d, "veg");
			if (!ids.contains(s(d, "restaurantId")) || (pref == 0 && veg == 1) || (pref == 1 && veg != 1))
				continue;
			if (category > 0 && i(d, "cat1") != category && i(d, "cat2") != category && i(d, "cat3") != category)
				continue;
			if (query != null && !s(d, "name").toLowerCase().contains(query.toLowerCase()))
				continue;
			res.add(d);
		}
		res.sort(BY_SCORE);
		return res;
	}

	// chunk n = the first n pages
	private JsonArray page(List<JsonObject> list, Map<String, String> p) {
		return dishArray(list.subList(0, Math.min(list.size(), Math.max(1, num(p, "chunk_id", 1)) * PAGE)));
	}

	private JsonArray dishArray(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject d : list)
			a.add(out(d, 0));
		return a;
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	private JsonObject out(JsonObject dish, int userRating) {
		JsonObject o = dish.deepCopy();
		o.addProperty("scoreInteger", (float) score(dish));
		o.addProperty("userRating", userRating);
		return o;
	}

	private static JsonObject wrap(String key, JsonArray a) {
		JsonObject o = new JsonObject();
		o.add(key, a);
		return o;
	}

	// restaurants as the app's local database finds them: not deleted, in a live locality of a live city

	private JsonObject restaurant(String id) {
		for (JsonObject r : restaurants)
			if (s(r, "id").equals(id) && i(r, "deleted") == 0) {
				JsonObject l = byId(localities, i(r, "localityId"));
				return l != null && byId(cities, i(l, "cityId")) != null ? r : null;
			}
		return null;
	}

	private boolean visible(String dishId) {
		return dishes.containsKey(dishId) && restaurant(s(dishes.get(dishId), "restaurantId")) != null;
	}

	// by city_id and loc_id (0 = the whole city); city_id <= 0 gives none
	private List<JsonObject> inArea(Map<String, String> p) {
		int cityId = num(p, "city_id", 0), locId = num(p, "loc_id", 0);
		List<JsonObject> res = new ArrayList<>();
		for (JsonObject r : restaurants)
			if (cityId > 0 && restaurant(s(r, "id")) == r) {
				JsonObject l = byId(localities, i(r, "localityId"));
				if (i(l, "cityId") == cityId && (locId <= 0 || i(l, "id") == locId))
					res.add(r);
			}
		return res;
	}

	// within radius km of latitude/longitude
	private List<JsonObject> around(Map<String, String> p) {
		double lat = dbl(p, "latitude"), lon = dbl(p, "longitude"), radius = dbl(p, "radius");
		List<JsonObject> res = new ArrayList<>();
		for (JsonObject r : restaurants)
			if (restaurant(s(r, "id")) == r && km(lat, lon, r.get("lat").getAsDouble(), r.get("lon").getAsDouble()) <= radius)
				res.add(r);
		return res;
	}

	// ids separated by ':' or ','
	private List<JsonObject> byIds(String ids) {
		List<JsonObject> res = new ArrayList<>();
		for (String id : new HashSet<>(List.of((ids == null ? "" : ids).split("[:,]"))))
			if (restaurant(id.trim()) != null)
				res.add(restaurant(id.trim()));
		return res;
	}

	static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	private JsonObject dishReviews(JsonObject dish) {
		JsonObject o = new JsonObject();
		JsonArray a = new JsonArray();
		for (JsonObject r : reviews)
			if (dish != null && s(r, "dishId").equals(s(dish, "id"))) {
				JsonObject u = byId(users, i(r, "userId")), rv = new JsonObject();
				rv.addProperty("id", i(r, "id"));
				rv.addProperty("userId", i(r, "userId"));
				rv.addProperty("userName", u == null ? "" : s(u, "name"));
				rv.addProperty("review", s(r, "review"));
				int up = 0, down = 0;
				for (JsonObject v : votes)
					if (i(v, "reviewId") == i(r, "id")) {
						up += i(v, "status") == 1 ? 1 : 0;
						down += i(v, "status") == 2 ? 1 : 0;
					}
				rv.addProperty("upvote", up);
				rv.addProperty("downvote", down);
				addIds(rv, u);
				a.add(rv);
			}
		o.add("reviews", a);
		JsonObject discoverer = dish == null ? null : byId(users, i(dish, "user_id"));
		o.addProperty("name", discoverer == null ? "" : s(discoverer, "name"));
		addIds(o, discoverer);
		if (discoverer != null)
			o.addProperty("network", s(discoverer, "network"));
		return o;
	}

	// fb_id or gplus_id, by the user's network
	private static void addIds(JsonObject o, JsonObject user) {
		if (user != null)
			o.addProperty("facebook".equals(s(user, "network")) ? "fb_id" : "gplus_id", s(user, "netId"));
	}

	private JsonObject submitFeedback(Map<String, String> p) {
		JsonObject user = user(p), dish = dish(p);
		if (user == null || dish == null)
			return rCode("0_0_" + p.getOrDefault("dish_id", ""));
		int reviewId = feedback(user, dish, "y".equals(p.get("ratingupdated")) ? p.getOrDefault("rating", "0") : null,
				"y".equals(p.get("reviewupdated")) ? p.getOrDefault("review", "") : null);
		return rCode(reviewId + "_1_" + s(dish, "id"));
	}

	// FeedbackDialog.rateDishLocally's arithmetic and submitReviewLocally's review rules, with MilesManager's points;
	// null = unchanged; returns the id of the user's review of the dish (0 if none)
	private int feedback(JsonObject user, JsonObject dish, String rating, String review) {
		int uid = i(user, "id");
		String did = s(dish, "id");
		if (rating != null) {
			JsonObject r = find(ratings, "userId", uid, "dishId", did);
			int old = r == null ? 0 : i(r, "rating"), now = toInt(rating, 0);
			if (now > 0 && old > 0) {
				add(dish, "totalScore", now - old);
			} else if (now > 0) {
				add(dish, "totalScore", now);
				add(dish, "scorers", 1);
				add(user, "score", i(params, "pperrating"));
			} else if (old > 0) {
				add(dish, "totalScore", -old);
				add(dish, "scorers", -1);
				add(user, "score", -i(params, "pperrating"));
			}
			if (now > 0 && r == null)
				ratings.add(r = obj("userId", uid, "dishId", did));
			if (now > 0)
				r.addProperty("rating", now);
			else
				ratings.remove(r);
		}
		JsonObject rev = find(reviews, "userId", uid, "dishId", did);
		if (review != null) {
			if (review.isEmpty() && rev != null) {
				reviews.remove(rev);
				int rid = i(rev, "id");
				votes.removeIf(v -> i(v, "reviewId") == rid);
				add(user, "score", -i(params, "pperreview"));
				rev = null;
			} else if (!review.isEmpty() && rev == null) {
				rev = obj("id", ++lastReviewId, "userId", uid, "dishId", did);
				reviews.add(rev);
				add(user, "score", i(params, "pperreview"));
			}
			if (rev != null)
				rev.addProperty("review", review);
		}
		return rev == null ? 0 : i(rev, "id");
	}

	// rCode "<reviewId>_1_<dishId>" as AddDishFragment splits it; a refusal has an empty third token, its "could not add" case
	private JsonObject addDish(Map<String, String> p) {
		JsonObject user = user(p), dish = dish(p);
		String id = p.getOrDefault("dish_id", "");
		if (dish != null && user != null && i(dish, "user_id") == i(user, "id"))	// the same request again
			return rCode(i(find(reviews, "userId", i(user, "id"), "dishId", id), "id") + "_1_" + id);
		if (user == null || dish != null || id.isEmpty() || restaurant(p.getOrDefault("res_id", "")) == null)
			return rCode("0_0__0");
		dish = new JsonObject();
		dish.addProperty("id", id);
		dish.addProperty("name", p.getOrDefault("name", ""));
		dish.addProperty("restaurantId", p.get("res_id"));
		dish.addProperty("restCat", p.getOrDefault("catname", ""));
		dish.addProperty("veg", num(p, "veg", 2));
		for (String c : new String[] { "cat1", "cat2", "cat3" })
			dish.addProperty(c, num(p, c, 0));
		dish.addProperty("totalScore", 0);
		dish.addProperty("scorers", 0);
		dish.addProperty("favs", 0);
		dish.addProperty("user_id", i(user, "id"));
		dish.addProperty("dish_type", 1);
		dish.addProperty("source", 4);
		dishes.put(id, dish);
		add(user, "score", i(params, "pperdishdiscovered"));
		int reviewId = feedback(user, dish, p.getOrDefault("rating", "0"), p.getOrDefault("review", ""));
		return rCode(reviewId + "_1_" + id);
	}

	private JsonObject toggleFavourite(JsonObject user, JsonObject dish) {
		if (user == null || dish == null)
			return rCode(0);
		JsonObject f = find(favourites, "userId", i(user, "id"), "dishId", s(dish, "id"));
		if (f == null)
			favourites.add(obj("userId", i(user, "id"), "dishId", s(dish, "id")));
		else
			favourites.remove(f);
		add(dish, "favs", f == null ? 1 : -1);
		return rCode(1);
	}

	// status: 0 none, 1 up, 2 down (ReviewVoteStatus); the counts are recounted from the votes
	private JsonObject voteReview(JsonObject user, JsonObject review, int status) {
		if (user == null || review == null)
			return rCode(0);
		votes.removeIf(v -> i(v, "userId") == i(user, "id") && i(v, "reviewId") == i(review, "id"));
		if (status == 1 || status == 2)
			votes.add(obj("userId", i(user, "id"), "reviewId", i(review, "id"), "status", status));
		return rCode(1);
	}

	// RedeemDialog: 1 done, -2 device used, -3 e-mail used, -4 ineligible, other (0) not a valid code
	private JsonObject redeem(Map<String, String> p) {
		String code = p.getOrDefault("code", "").trim(), email = p.getOrDefault("emailId", ""), imei = p.getOrDefault("imei", "");
		JsonObject owner = null, redeemer = null;
		for (JsonObject u : users) {
			if (!code.isEmpty() && s(u, "refCode").equalsIgnoreCase(code))
				owner = u;
			if (!email.isEmpty() && s(u, "email").equalsIgnoreCase(email))
				redeemer = u;
		}
		if (owner == null)
			return rCode(0);
		if (owner == redeemer || i(params, "redeemAndEarnRunning") != 1 || LocalDate.now().isAfter(LocalDate.parse(params.get("redeemBeforeDate").getAsString())))
			return rCode(-4);
		if (redemptions.stream().anyMatch(r -> s(r, "emailId").equalsIgnoreCase(email)))
			return rCode(-3);
		if (!imei.isEmpty() && !"null".equals(imei) && redemptions.stream().anyMatch(r -> s(r, "imei").equals(imei)))
			return rCode(-2);
		store(redemptions, p, true);
		add(owner, "score", i(params, "redeemPoints"));
		if (redeemer != null)
			add(redeemer, "score", i(params, "redeemPoints"));
		return rCode(1);
	}

	private JsonObject store(List<JsonObject> list, Map<String, String> p, boolean ok) {
		if (ok)
			list.add(gson.toJsonTree(p).getAsJsonObject());
		return rCode(ok ? 1 : 0);
	}

	// small helpers

	private JsonObject user(Map<String, String> p) {
		return byId(users, num(p, "user_id", -1));
	}

	private JsonObject dish(Map<String, String> p) {
		return dishes.get(p.getOrDefault("dish_id", ""));
	}

	private JsonObject review(int id) {
		return byId(reviews, id);
	}

	private int rating(int uid, String dishId) {
		JsonObject r = find(ratings, "userId", uid, "dishId", dishId);
		return r == null ? 0 : i(r, "rating");
	}

	private static JsonObject byId(List<JsonObject> list, int id) {
		for (JsonObject o : list)
			if (i(o, "id") == id && i(o, "deleted") == 0)
				return o;
		return null;
	}

	private static JsonObject find(List<JsonObject> list, String k1, int v1, String k2, String v2) {
		for (JsonObject o : list)
			if (i(o, k1) == v1 && s(o, k2).equals(v2))
				return o;
		return null;
	}

	private static JsonObject obj(Object... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < keysAndValues.length; k += 2)
			o.add((String) keysAndValues[k], gson.toJsonTree(keysAndValues[k + 1]));
		return o;
	}

	private static int nextId(List<JsonObject> list) {
		return list.stream().mapToInt(o -> i(o, "id")).max().orElse(0) + 1;
	}

	private static JsonObject rCode(Object code) {
		return obj("rCode", code);
	}

	private static void add(JsonObject o, String key, int delta) {
		o.addProperty(key, i(o, key) + delta);
	}

	static double score(JsonObject d) {
		return i(d, "scorers") > 0 ? (double) i(d, "totalScore") / i(d, "scorers") : 0;
	}

	private static int i(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
	}

	private static String s(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static int pref(Map<String, String> p) {
		return num(p, "pref", 2);
	}

	private static int num(Map<String, String> p, String key, int def) {
		return toInt(p.get(key), def);
	}

	private static int toInt(String s, int def) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static double dbl(Map<String, String> p, String key) {
		try {
			return Double.parseDouble(p.get(key).trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static List<JsonObject> list(JsonObject seed, String key) {
		List<JsonObject> res = new ArrayList<>();
		if (seed.has(key))
			for (JsonElement e : seed.getAsJsonArray(key))
				res.add(e.getAsJsonObject());
		return res;
	}
}
