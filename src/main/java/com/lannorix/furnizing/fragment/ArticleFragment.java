/*
 * Shows a list of articles fetched as JSON from the server. The user can refresh it with a swipe,
 * replace it with search results, or tap a row to open a detail screen. The full-list request and
 * the search request both clear and refill the same feedsList that the adapter was built on, so
 * the adapter draws whichever response was handled last. The refresh spinner is switched on before
 * each request and off in both its success and error listeners. The search field is wired in
 * onCreateOptionsMenu, which runs only because onCreate calls setHasOptionsMenu.
 */
package com.lannorix.furnizing.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lannorix.furnizing.R;
import com.lannorix.furnizing.adapter.ItemClickSupport;
import com.lannorix.furnizing.article.ArticleDetail;
import com.lannorix.furnizing.article.ArticleListModels;
import com.lannorix.furnizing.article.ArticleRecyclerAdapter;
import com.lannorix.furnizing.helper.NetworkController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the swipe listener in onCreateView, so a pull-down gesture calls onRefresh.
 */
public class ArticleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    RecyclerView recyclerView;
    ArticleRecyclerAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Full-list endpoint; the search endpoint below ends in a slash so the encoded query becomes
     * its last path segment.
     */
    String url ="http://interiors.example/api/getarticle";
    String url_search ="http://interiors.example/api/getarticlesearch/";

    /**
     * Created once per fragment and only cleared and refilled, never replaced, so the adapter and
     * both request paths keep working on the same list object.
     */
    List<ArticleListModels> feedsList = new ArrayList<ArticleListModels>();

    /**
     * Fetched again from the NetworkController singleton at the start of every request instead of
     * being set once.
     */
    RequestQueue queue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call onCreateOptionsMenu is not invoked for the fragment, and the search
        // listener would never be attached.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);


        recyclerView = (RecyclerView) root.findViewById(R.id.list_artile);
        // The adapter receives the same list object that the response listeners later clear and
        // fill.
        adapter = new ArticleRecyclerAdapter(getActivity(), feedsList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);


        recyclerView.addOnItemTouchListener(new ItemClickSupport(getActivity(), new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The tapped position indexes feedsList directly, because the adapter renders that
                // list, so row n maps to element n.
                ArticleListModels li  = feedsList.get(position);

                String Post_id  = li.getPost_id();

                String User_id = li.getUser_id();
                String Post_date = li.getPost_date();
                String Post_status = li.getPost_status();
                String Post_title = li.getPost_title();
                String Post_slug = li.getPost_slug();
                String Post_content  = li.getPost_content();
                String Featured_image = li.getFeatured_image();

                // Each field travels as a separate string extra; the value sent as "user_id" is
                // the model's second slot, which both parsers fill from the "full_name" JSON key.
                Intent show_detail  = new Intent(getActivity(), ArticleDetail.class);
                show_detail.putExtra("post_id", Post_id);
                show_detail.putExtra("user_id", User_id);
                show_detail.putExtra("post_date", Post_date);
                show_detail.putExtra("post_status", Post_status);
                show_detail.putExtra("post_title", Post_title);
                show_detail.putExtra("post_slug", Post_slug);
                show_detail.putExtra("post_content", Post_content);
                show_detail.putExtra("featured_image", Featured_image);



                startActivity(show_detail);

            }
        }));

        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        // showing refresh animation before making http call
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                // Runs through post, after onCreateView has returned, so the first load starts
                // once the view tree is in place.
                swipeRefreshLayout.setRefreshing(true);
                jsonRequestArticle();
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);



        return root;

    }



    /*
     * method make JsonRequest
     */
    private void jsonRequestArticle() {

        // Fetches the whole article list with a JsonArrayRequest; Volley delivers the reply on the
        // main thread, so the listener can touch feedsList and the views directly.
        queue = NetworkController.getInstance(getActivity()).getRequestQueue();

        final JsonArrayRequest newsReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Parsing json
                        feedsList.clear();
                        // The list was cleared just above, so the reply replaces rather than
                        // extends it. getString throws if any of the eight keys is missing, which
                        // drops only that element. For example, a three-element reply whose second
                        // object lacks "post_slug" leaves two rows.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                // Constructor order is id, full_name, date, status, title, slug,
                                // content, image, and the getters used in the click handler read
                                // them back in that order.
                                ArticleListModels feeds = new ArticleListModels(
                                        obj.getString("post_id"),
                                        obj.getString("full_name"),
                                        obj.getString("post_date"),
                                        obj.getString("post_status"),
                                        obj.getString("post_title"),
                                        obj.getString("post_slug"),
                                        obj.getString("post_content"),
                                        obj.getString("featured_image"));
                                feedsList.add(feeds);

                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                            } finally {
                                // Runs for every index, skipped ones included, so the per-row
                                // notices follow the response length rather than the final list
                                // size.
                                adapter.notifyItemChanged(i);
                            }

                        }
                        // The list may have grown or shrunk, which the per-row notices above cannot tell
                        adapter.notifyDataSetChanged();
                        // Stops the spinner started either by the first load in onCreateView or by
                        // a swipe.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list keeps its previous rows, since clearing happens only in
                // onResponse; only the spinner is stopped.
                System.out.println(error.getMessage());
                swipeRefreshLayout.setRefreshing(false);

            }
        });
        // Adding request queue
        queue.add(newsReq);
    }



    /*
    * Searchview
    *
    * */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);

        // The cast assumes the action_search item in menu_search carries an appcompat SearchView
        // as its action view.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(searchItem);




        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Clearing first empties the screen at once, so old rows are not shown while the
                // search runs. The spinner is switched on by hand because no swipe started it.
                feedsList.clear();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(true);

                jsonRequestSearchArticle(query);

                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing to the SearchView's own handling; no request is
                // sent until the query is submitted.
                return false;
            }
        });



    }

    /*
     * method make JsonRequest
     */
    private void jsonRequestSearchArticle(String query) {

        // Uses the same parse-and-refill routine as jsonRequestArticle, but against the search
        // endpoint. For example, the query "oak table" is encoded as "oak%20table" and appended
        // after the trailing slash; an empty reply array leaves the list empty.
        queue = NetworkController.getInstance(getActivity()).getRequestQueue();

        // the query is encoded so it stays a single path segment
        final JsonArrayRequest newsReq = new JsonArrayRequest(url_search+Uri.encode(query),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Parsing json
                        feedsList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                ArticleListModels feeds = new ArticleListModels(
                                        obj.getString("post_id"),
                                        obj.getString("full_name"),
                                        obj.getString("post_date"),
                                        obj.getString("post_status"),
                                        obj.getString("post_title"),
                                        obj.getString("post_slug"),
                                        obj.getString("post_content"),
                                        obj.getString("featured_image"));
                                feedsList.add(feeds);

                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                            } finally {
                                adapter.notifyItemChanged(i);
                            }

                        }
                        // The list may have grown or shrunk, which the per-row notices above cannot tell
                        adapter.notifyDataSetChanged();
                        // Hides the spinner that onQueryTextSubmit switched on.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays empty, because onQueryTextSubmit cleared it before
                // sending the request.
                System.out.println(error.getMessage());
                swipeRefreshLayout.setRefreshing(false);

            }
        });
        // Adding request queue
        queue.add(newsReq);
    }


    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        // The swipe layout already shows its own spinner for the gesture, so this only reloads the
        // full list, replacing any search results on screen.
        jsonRequestArticle();
    }



}
