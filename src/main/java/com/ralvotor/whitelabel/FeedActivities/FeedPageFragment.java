package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.R;

import entity.Category;

/**
 * One tab of TabsOnTopActivity: the stories of the category given as argument "category".
 */
public class FeedPageFragment extends Fragment {

    static FeedPageFragment newInstance(Category category) {
        FeedPageFragment fragment = new FeedPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_page, container, false);
        new FeedList((FeedHomeActivity) getActivity(), view, 0).show((Category) getArguments().getParcelable("category"));
        return view;
    }
}
