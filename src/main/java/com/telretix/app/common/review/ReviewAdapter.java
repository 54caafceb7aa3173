/*
 * Binds UserRatedModel items into row_review views for a RecyclerView. The adapter keeps the
 * caller's list itself, so addToList and clearlist change that list and then redraw every row.
 * Paging runs through ReviewAdapterInterface: binding the last row calls onBottomReached, and the
 * host can then fetch more and pass it to addToList.
 */
package com.telretix.app.common.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.utils.UserRatedModel;

import java.util.List;

/**
 * Shows reviews: the reviewer's name, the stars and the text. Binding the last row tells the
 * listener that the bottom is reached.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

    private Context context;
    /**
     * The constructor stores this reference, not a copy. It must accept addAll and clear, because
     * addToList and clearlist change it in place.
     */
    private List<UserRatedModel> reviewList;
    private ReviewAdapterInterface mListener;

    public ReviewAdapter(Context context, List<UserRatedModel> reviewList, ReviewAdapterInterface mListener) {
        this.context = context;
        this.reviewList = reviewList;
        this.mListener = mListener;
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {

        TextView txt_reviewer_name, txt_review;
        RatingBar rb_review_rating;

        public ReviewViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_reviewer_name = itemView.findViewById(R.id.txt_reviewer_name);
            txt_review = itemView.findViewById(R.id.txt_review);
            rb_review_rating = itemView.findViewById(R.id.rb_review_rating);
        }
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReviewViewHolder(LayoutInflater.from(context).inflate(R.layout.row_review, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        // This runs each time the last position is bound, including after scrolling away and back,
        // so the listener can be called more than once for the same row. With one review, binding
        // position 0 calls it.
        if (position == reviewList.size() - 1)
            mListener.onBottomReached();

        UserRatedModel review = reviewList.get(position);
        holder.txt_reviewer_name.setText(review.getName());
        // The float goes straight to the bar; 4.0 shows four full stars.
        holder.rb_review_rating.setRating(review.getRating());
        holder.txt_review.setText(review.getReview());
    }

    public void addToList(List<UserRatedModel> list) {
        reviewList.addAll(list);
        // notifyDataSetChanged redraws all rows, not only the appended range.
        notifyDataSetChanged();
    }

    public void clearlist() {
        reviewList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return reviewList.size();
    }

    public interface ReviewAdapterInterface {
        void onBottomReached();
    }
}
