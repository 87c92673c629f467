/*
 * Binds the reviews of one dish to rows built from the reviewitem layout, showing reviewer picture
 * and name, review text, vote counts and thumb images, and wiring share and vote taps. getView
 * reuses or inflates a row and hands it to the static populateReviewItem, which can also fill a
 * row when no adapter is given. Vote taps are passed to the hosting activity, which must be a
 * TTMainActivity, and the row is then redrawn from the same Review object.
 */
package com.welbevo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbevo.androidapp.R;
import com.welbevo.androidapp.TTBaseActivity;
import com.welbevo.androidapp.TTMainActivity;
import com.welbevo.cache.TTBitmapReader;
import com.welbevo.entities.ReviewVoteStatus;
import com.welbevo.serverApi.Dish;
import com.welbevo.serverApi.Review;

import java.util.List;

public class ReviewListAdapter extends FoodRankBaseAdapter {
  private final List<Review> reviewItemList;
  /**
   * Holds this adapter so getView can pass it to the static populateReviewItem as the adapter to
   * notify after a vote.
   */
  private ReviewListAdapter me;
  private Dish dish;
  
  public ReviewListAdapter(TTBaseActivity activity, List<Review> _reviewItemList,Dish dish) {
    super(activity);
    this.reviewItemList = _reviewItemList;
    me = this;
    this.dish = dish;
    // Sets the base adapter's defaultBitmap field once per adapter from the activity.
    defaultBitmap = TTBitmapReader.getDefaultBitmap(activity);
  }
  
  /**
   * listAdapter may be null, in which case vote taps update this row's views but request no list
   * refresh. Every tap handler casts activity to TTMainActivity, so any other activity type fails
   * with ClassCastException when tapped.
   */
  public static void populateReviewItem(final ReviewListAdapter listAdapter,final TTBaseActivity activity, final Review rev,View convertView,final Dish dish) {
    //show the user profile picture
    if(rev.getGplus_id() == null){
      // A review with no Google+ id takes the Facebook picture; if both ids are set, neither
      // branch runs and the ImageView is left untouched, so a recycled row may still show an
      // earlier picture.
      activity.populateFBUserProfileImage(rev.getFb_id(), 
          (ImageView)convertView.findViewById(R.id.reviewerImage));
    }
    else if(rev.getFb_id() == null){
      activity.populateGPlusUserProfileImageFromUserId(rev.getGplus_id(), 
          (ImageView)convertView.findViewById(R.id.reviewerImage));
    }

    // Sharing is offered only to a logged-in user who wrote this review; the else branch is needed
    // because a recycled row may still be VISIBLE from an earlier review.
    if(activity.isUserTTLogged() &&
        (rev.getUserId() == activity.getFrAppContext().getUserId())){
      ( (LinearLayout)convertView.findViewById(R.id.shareReviewLayout)).
      setVisibility(View.VISIBLE);

    }
    else{
      ( (LinearLayout)convertView.findViewById(R.id.shareReviewLayout)).
      setVisibility(View.GONE);

    }
    
    LinearLayout sharingLayout =(LinearLayout) convertView.findViewById(R.id.shareReviewLayout);
    // The listener is set on every row, but a GONE layout cannot be tapped, so only the author
    // reaches onShareReviewClicked.
    sharingLayout.setOnClickListener(new View.OnClickListener(){
      public void onClick(View v) {
        ((TTMainActivity)activity).onShareReviewClicked(rev,dish);
      }
    });
    
  //show the text
  ( (TextView)convertView.findViewById(R.id.reviewText)).
  setText(rev.getReview());
  
  //show the user name
  ( (TextView)convertView.findViewById(R.id.reviewerName)).
  setText(rev.getUserName());
  
  //up vote and down vote count
  final TextView upVoteCount = ( (TextView)convertView.findViewById(R.id.reviewUpVoteCount));
  // Appending an empty string turns the count into text, because setText with an int would be read
  // as a string resource id.
  upVoteCount.setText(rev.getUpvote() + "");
  
  final TextView downVoteCount = ( (TextView)convertView.findViewById(R.id.reviewDownVoteCount));
  downVoteCount.setText(rev.getDownvote() + "");

  //up vote down vote images
  final ImageView upButtonImg =  (ImageView) convertView.findViewById(R.id.reviewUpVoteImg);
  // Thumb images follow the logged user's vote; for example, downVote gives a dark up thumb and a
  // bright down thumb.
  updateUpVoteImage(upButtonImg,rev);

  final ImageView downButtonImg =  (ImageView) convertView.findViewById(R.id.reviewDownVoteImg);
  updateDownVoteImage(downButtonImg,rev);

  LinearLayout reviewUpLayout = ((LinearLayout) convertView.findViewById(R.id.reviewUpVote));

  reviewUpLayout.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
      // Authors cannot vote on their own reviews, so the tap does nothing for them.
      if(rev.getUserId() != activity.getFrAppContext().getUserId()) {
        ((TTMainActivity)activity).onUpVote(rev);

        // Images and counts are reread from rev after onUpVote, so they show whatever state that
        // call left in the object.
        updateUpVoteImage(upButtonImg,rev);
        updateDownVoteImage(downButtonImg,rev);

        upVoteCount.setText(rev.getUpvote() + "");
        downVoteCount.setText(rev.getDownvote() +"");

        // Asks the list to rebind its visible rows through getView.
        if(listAdapter != null) {
          listAdapter.notifyDataSetChanged();
        }
      }
    }
  });

  LinearLayout revieDownLayout = ((LinearLayout) convertView.findViewById(R.id.reviewDownVote));
  revieDownLayout.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
      // Same author check and redraw as the up-vote handler, but calling onDownVote.
      if(rev.getUserId() != activity.getFrAppContext().getUserId()) {
        ((TTMainActivity)activity).onDownVote(rev);

        updateDownVoteImage(downButtonImg,rev);
        updateUpVoteImage(upButtonImg,rev);

        upVoteCount.setText(rev.getUpvote() + "");
        downVoteCount.setText(rev.getDownvote() +"");

        if(listAdapter != null) {
          listAdapter.notifyDataSetChanged();
        }
      }
    }
  });
  
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Reuses a recycled row when given one; attachToRoot is false so that the list adds the row
    // itself.
    if(convertView == null ){
      convertView = inflater.inflate(R.layout.reviewitem,parent,false);
    }

    Review rev = reviewItemList.get(position);
    populateReviewItem(me,activity,rev,convertView,dish);
    return convertView;
  }

  @Override
  public int getCount() {
    return reviewItemList.size();
  }

  private static void updateUpVoteImage(ImageView view,Review review){
    // noVote and downVote both give the dark up thumb; any other status, null included, counts as
    // an up vote.
    if(review.getLoggedUserVote() == ReviewVoteStatus.noVote){
      view.setBackgroundResource(R.drawable.thumbsupdark);
    }
    else if(review.getLoggedUserVote() == ReviewVoteStatus.downVote){
      view.setBackgroundResource(R.drawable.thumbsupdark);
    }
    else{
      //user has upvoted
      view.setBackgroundResource(R.drawable.thumbsup);
    }
  }

  /**
   * Only downVote lights the down thumb; noVote, null or any other status shows it dark.
   */
  private static void updateDownVoteImage(ImageView view,Review review) {
    if(review.getLoggedUserVote() == ReviewVoteStatus.noVote){
      view.setBackgroundResource(R.drawable.thumbsdowndark);
    }
    else if(review.getLoggedUserVote() == ReviewVoteStatus.downVote){
      //user has down voted
      view.setBackgroundResource(R.drawable.thumbsdown);
    }
    else{
      //user has upvoted
      view.setBackgroundResource(R.drawable.thumbsdowndark);
    }
  }

  @Override
  public Object getItem(int position) {
    return reviewItemList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every item reports id 0, so ids do not tell rows apart.
    return 0;
  }
}
