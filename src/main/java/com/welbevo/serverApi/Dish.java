/*
 * A dish as listed in the app, with its restaurant, veg flag, up to three category ids, rating
 * figures, favourite count and the logged user's own rating. The display helpers turn cat1 into a
 * drawable name through the activity's map and format the average rating. The three share methods
 * hand the dish to the main activity's FB manager.
 */
package com.welbevo.serverApi;

import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.androidapp.TTMainActivity;

import java.text.DecimalFormat;

public class Dish {
	private String id;
	private String name;
	private String restaurantId;
	private String restCat;
	private int veg; // 1 = non-veg
	private int cat1;
	private int cat2;
	private int cat3;
	private float scoreInteger; // average rating
	private int totalScore;
	private int scorers;
	private int favs;
	private String desc;
	private int user_id; // user who added the dish
	private int userRating; // logged user's rating
	private int dish_type;
	private int source;

	public String getId() {
		return id;
	}

	/**
	 * Sets id, which getId returns; the setter is named setDishId, not setId.
	 */
	public void setDishId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return name;
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getRestCat() {
		return restCat;
	}

	public void setRestCat(String restCat) {
		this.restCat = restCat;
	}

	public int getVeg() {
		return veg;
	}

	public void setVeg(int veg) {
		this.veg = veg;
	}

	public void setCat1(int cat1) {
		this.cat1 = cat1;
	}

	public void setCat2(int cat2) {
		this.cat2 = cat2;
	}

	public void setCat3(int cat3) {
		this.cat3 = cat3;
	}

	// Drawable name of the dish's main category
	public String getDisplayImageName(TTBaseActivity activity) {
		// Only cat1 is used; cat2 and cat3 are stored but not read here. The result is whatever
		// the activity's map holds for that id.
		return activity.catIdImageNameMap.get(cat1);
	}

	// Average rating for display, "0" when unrated
	public String getScore() {
		// Shows at most one decimal and drops trailing zeros: 4.66 gives "4.7" and 4.0 gives "4".
		// DecimalFormat uses the default locale's separator, so a German locale gives "4,7".
		return new DecimalFormat("#.#").format(scoreInteger);
	}

	public float getScoreInteger() {
		return scoreInteger;
	}

	public void setScoreInteger(float scoreInteger) {
		this.scoreInteger = scoreInteger;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public int getScorers() {
		return scorers;
	}

	public void setScorers(int scorers) {
		this.scorers = scorers;
	}

	public int getFavs() {
		return favs;
	}

	public void incrementFavs() {
		// Both favourite methods change only this object's local count, and nothing here reports
		// the change.
		favs++;
	}

	public void decrementFavs() {
		favs--;
	}

	public String getDesc() {
		return desc;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getUserRating() {
		return userRating;
	}

	public void setUserRating(int userRating) {
		this.userRating = userRating;
	}

	public void setDish_type(int dish_type) {
		this.dish_type = dish_type;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void shareDishOnFacebook(TTMainActivity activity) {
		activity.getFBManager().shareDishStory(this);
	}

	/**
	 * Both image-share methods pass url first and imagePath last to shareDishStoryWithImage, even
	 * though their parameter lists order the two strings differently.
	 */
	public void shareLocalDishImage(TTMainActivity activity, String imagePath, String url) {
		activity.getFBManager().shareDishStoryWithImage(url, this, imagePath);
	}

	public void shareRemoteDishImage(TTMainActivity activity, String url, String imagePath) {
		activity.getFBManager().shareDishStoryWithImage(url, this, imagePath);
	}
}
