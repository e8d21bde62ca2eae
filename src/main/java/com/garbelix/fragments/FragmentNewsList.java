/*
 * Lists news items and opens one in a detail fragment when it is tapped. onCreate reads a list of
 * Siaxleebi from the "fetched_news_list" argument and copies each entry's id, sat, sinaarsi and
 * sur into a NewsHelperNew. It then binds those copies to a NewsListAdapter that uses the row_news
 * layout. A tap records the item as read in two ways: a boolean "readnews" plus id preference in
 * "shared_pref", and setRead on the item. It then builds a FragmentNewsDetails and passes it to
 * performTransaction on the context given through setContext. That context must therefore be a
 * FragmentActivityNews, set before any row is tapped.
 */
package com.garbelix.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.garbelix.customListObjects.NewsListAdapter;
import com.garbelix.fragmentactivities.FragmentActivityNews;
import com.garbelix.helpers.NewsHelperNew;
import com.garbelix.helpers.Retrofit.News;
import com.garbelix.helpers.RetrofitForXML.Siaxleebi;
import com.garbelix.main.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentNewsList extends ListFragment{

    private List<Siaxleebi> fetchedNewsList;
    private ArrayList<News> lstNews;
    private ArrayList<NewsHelperNew> newsList;
    /**
     * Backs the adapter, so list positions and indexes into this list are the same.
     */
    private ArrayList<NewsHelperNew> newsObjects;
    /**
     * Set only through setContext, not by the framework; onListItemClick casts it to
     * FragmentActivityNews.
     */
    Context context;

    public void setContext(Context context) {this.context = context;}

    private NewsListAdapter adapter;
    public FragmentNewsList() {
    }

    public static FragmentNewsList newInstance() {
        return new FragmentNewsList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsList = new ArrayList<>();
        lstNews = new ArrayList<>();
        newsObjects = new ArrayList<>();

        Bundle args = getArguments();
        // Unchecked cast; the argument must be present, because the loop below calls size() on it.
        fetchedNewsList = (List<Siaxleebi>) args.get("fetched_news_list");
        String value = null;
        if(args.get("editTextValue")!=null)
            value = args.get("editTextValue").toString();
        if(getArguments() != null){
            String params = getArguments().getString("params");
        }

        NewsHelperNew newsObject;

        // Copies in fetched order, so the position passed to onListItemClick indexes the matching
        // item.
        for(int i = 0; i < fetchedNewsList.size(); i++) {

            newsObject = new NewsHelperNew(fetchedNewsList.get(i).getId(),
                    fetchedNewsList.get(i).getSat(),
                    fetchedNewsList.get(i).getSinaarsi(),
                    fetchedNewsList.get(i).getSur());
            newsObjects.add(newsObject);
        }

        setUpNewsListAdapter();
    }

    @Override
    public void onResume(){
        super.onResume();
        SharedPreferences textHolder = getActivity().getSharedPreferences("TextHolder", Context.MODE_PRIVATE);
            if (textHolder != null) {
                String heldText = textHolder.getString("ADA", "");
            }
    }


    private void setUpNewsListAdapter() {
        // The adapter is given newsObjects itself, the same list that onListItemClick reads by
        // position.
        adapter = new NewsListAdapter(getActivity(), R.layout.row_news, newsObjects);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The key joins "readnews" and the item id, for example id 42 gives "readnews42".
        setBooleanPreference(String.format("readnews" + newsObjects.get(position).getNewsId()), true);

        newsObjects.get(position).setRead(getContext(), true);

        // The tapped item goes to the detail fragment, which carries it as a Serializable
        // argument.
        FragmentNewsDetails frag = FragmentNewsDetails.newInstance(newsObjects.get(position));
        ((FragmentActivityNews) context).performTransaction(frag);
    }

    public void setBooleanPreference(String key, boolean value) {
        SharedPreferences appSharedPrefs = getActivity().getApplicationContext()
                .getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, unlike apply, and its success result
        // is not checked.
        prefsEditor.commit();
    }

}
