/*
 * Lets the user pick a city or a country from a server-loaded list with an alphabetic side index
 * and a search mode, and returns the pick as an AreaBean extra. initData reads the mode flags and
 * calls requestAreaList or requestCountryList. A successful response fills the main adapter, then
 * AreaListLoadAsy sorts it off the UI thread and updateListData installs the sorted rows and the
 * letter-to-row map. Tapping the list header enters search: country mode filters the loaded list
 * locally through SearchCountryAsy, while area mode asks the server again, and isSearch decides
 * which adapter gets the reply.
 */
package com.allaria.globalexchange.ui.area;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseActivity;
import com.allaria.globalexchange.constantobj.ConstantObj;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.ui.area.adapter.AreaListAdapter;
import com.allaria.globalexchange.ui.area.util.AreaUtil;
import com.allaria.globalexchange.ui.area.util.CountryUtil;
import com.allaria.globalexchange.utils.SharedPreferencesManager;
import com.allaria.globalexchange.utils.SoftKeyboardUtil;
import com.allaria.globalexchange.utils.ToastUtils;
import com.allaria.globalexchange.view.LetterWidget;
import com.allaria.globalexchange.view.LetterWidgetWithPicture;
import com.allaria.globalexchange.view.SearchBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaSelectListActivity extends BaseActivity {
    /**
     * Boolean extra; when true the area request sends "b" as "1", and a chosen item is returned
     * without being saved to preferences.
     */
    public static final String INTENT_SELECT_CITY = "INTENT_SELECT_CITY";
    /**
     * Boolean extra; when true the country list is loaded, search filters locally as the text
     * changes, and a chosen item is saved as the current country.
     */
    public static final String INTENT_SELECT_COUNTRY = "INTENT_SELECT_COUNTRY";

    private View parentView;
    private ListView listView;
    private ListView searchListView;
    private View searchEmptyView;
    private View headerSearchView;

    private LetterWidgetWithPicture columnIndexLetters;
    private SearchBarView searchBarView;

    private AreaListAdapter adapter;
    private AreaListAdapter searchAdapter;
    /**
     * The running tasks are kept so that a newer request or onDestroy can cancel them before their
     * results reach the views.
     */
    private SearchCountryAsy searchCountryAsy;
    private AreaListLoadAsy areaListLoadAsy;
    /**
     * Maps an index letter to a row in the sorted adapter; it stays null until the first sort
     * finishes, so letter touches before then are ignored.
     */
    private HashMap<String, Integer> lettersMap;
    /**
     * True while the search bar is shown; network results then go to searchAdapter instead of the
     * main adapter.
     */
    private boolean isSearch = false;

    /**
     * Sent to the server as request parameter "c".
     */
    private int selectIndex = 0;

    private boolean selectCity = false;
    private boolean selectCountry = false;

    @Override
    protected void findViewById() {
        parentView = findViewById(R.id.area_parent_layout);
        searchBarView = (SearchBarView) findViewById(R.id.area_search_layout);
        listView = (ListView) findViewById(R.id.area_list);
        columnIndexLetters = (LetterWidgetWithPicture) findViewById(R.id.area_letters);

        searchListView = (ListView) findViewById(R.id.area_search_list);
        View emptyView = findViewById(R.id.view_empty);
        // The main list shows view_empty while its adapter has no rows; the search list instead
        // uses searchEmptyView, which is toggled by hand.
        listView.setEmptyView(emptyView);
        searchBarView.setSearchHint(getString(R.string.area_search_hint));
        searchEmptyView = findViewById(R.id.area_search_list_empty_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_list;
    }

    @Override
    protected void initData() {
        // Preset so that leaving by back or by the header button reports a cancel; only an item
        // tap replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        selectCity = getIntent().getBooleanExtra(INTENT_SELECT_CITY, false);
        selectCountry = getIntent().getBooleanExtra(INTENT_SELECT_COUNTRY, false);
        // The search header is added before setAdapter, which older ListView versions require. It
        // occupies row 0, so every adapter index in the main list is one less than its list
        // position.
        initSearchViewHeader();
        updateAreaText();
        adapter = new AreaListAdapter(context);
        adapter.setSelectCountry(selectCountry);
        listView.setAdapter(adapter);
        searchAdapter = new AreaListAdapter(context);
        searchAdapter.setSelectCountry(selectCountry);
        searchListView.setAdapter(searchAdapter);
        if (selectCity) {
            setResult(RESULT_CANCELED);
        }
        columnIndexLetters.setIconCategory(0);
        if (selectCountry) {
            // Country mode loads the full country list; otherwise the area list is requested with
            // an empty keyword.
            requestCountryList("");
        } else {
            requestAreaList("");
        }

    }

    private void initSearchViewHeader() {
        headerSearchView = LayoutInflater.from(context).inflate(R.layout.view_search_real_bar, null);
        listView.addHeaderView(headerSearchView);
    }

    public void updateAreaText() {
        // The title shows the saved name and falls back to a built-in default when nothing has
        // been saved yet.
        if (selectCountry) {
            String countryText = SharedPreferencesManager.getInstance(context).getString(ConstantObj.COUNTRY_NAME, "中国");
            setTitle(getString(R.string.current_countries) + countryText);
        } else {
            String areaText = SharedPreferencesManager.getInstance(context).getString(ConstantObj.AREA_NAME, "北京");
            setTitle(getString(R.string.current_city) + areaText);
        }
    }

    @Override
    protected void setListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (adapter != null) {
                    // Rows below the header count are the search header itself, which has no sort
                    // letter to show.
                    if (firstVisibleItem >= listView.getHeaderViewsCount()) {
                        // With one header, firstVisibleItem 3 maps to adapter row 2, and that
                        // row's sort letter is highlighted in the side index.
                        int position = firstVisibleItem - listView.getHeaderViewsCount();
                        if (position <= totalItemCount) {
                            // The size check keeps get(position) inside the current list, for
                            // example while it is still empty.
                            if (adapter.getListSouce() != null && adapter.getListSouce().size() > position) {
                                String letter = adapter.getListSouce().get(position).getSortLetter();
                                if (!TextUtils.isEmpty(letter)) {
                                    columnIndexLetters.moveToLetter(letter);
                                }
                            }

                        }
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //判断是位于listview的header中还是body中
                if (position < listView.getHeaderViewsCount()) {
                    showSearchBar();
                } else {
                    // Subtracting the header count turns a list position into an adapter index, so
                    // position 1 with one header selects adapter row 0.
                    int newPosition = position - listView.getHeaderViewsCount();
                    AreaBean areaBean = (AreaBean) adapter.getItem(newPosition);
                    if (areaBean != null) {
                        Intent intent = new Intent();
                        // The whole AreaBean is sent back, keyed by its simple class name.
                        intent.putExtra(AreaBean.class.getSimpleName(), areaBean);
                        setResult(RESULT_OK, intent);
                        if (selectCountry) {
                            // In country mode getB() is saved as the country code and getA() as
                            // the country name. The area branch below stores them the other way
                            // round: getA() as the id and getB() as the name.
                            SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.COUNTRY_CODE, areaBean.getB());
                            SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.COUNTRY_NAME, areaBean.getA());
                        } else {
                            // City mode only returns the pick and leaves the saved current area
                            // untouched.
                            if (!selectCity) {
                                SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.AREA_ID_STR, areaBean.getA());
                                SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.AREA_NAME, areaBean.getB());
                            }
                        }
                        finish();
                        // Called right after finish so the exit uses this animation pair; every
                        // finish in this class is followed by the same pair.
                        overridePendingTransition(R.anim.main_activity_no_anim, R.anim.main_area_activity_hide);
                    }
                }
            }
        });

        // Mirrors the main list handler but reads from searchAdapter. No header is added to
        // searchListView here, so its header count is 0 and positions map straight to adapter
        // rows.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //判断是位于listview的header中还是body中
                if (position < searchListView.getHeaderViewsCount()) {
                    showSearchBar();
                } else {
                    int newPosition = position - searchListView.getHeaderViewsCount();
                    AreaBean areaBean = (AreaBean) searchAdapter.getItem(newPosition);
                    if (areaBean != null) {
                        Intent intent = new Intent();
                        intent.putExtra(AreaBean.class.getSimpleName(), areaBean);
                        setResult(RESULT_OK, intent);
                        if (selectCountry) {
                            SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.COUNTRY_CODE, areaBean.getB());
                            SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.COUNTRY_NAME, areaBean.getA());
                        } else {

                            if (!selectCity) {
                                SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.AREA_ID_STR, areaBean.getA());
                                SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.AREA_NAME, areaBean.getB());
                            }
                        }
                        finish();
                        overridePendingTransition(R.anim.main_activity_no_anim, R.anim.main_area_activity_hide);
                    }
                }

            }
        });

        columnIndexLetters.setOnTouchingLetterChangedListener(new LetterWidget.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Touches are ignored until a sort has produced lettersMap.
                if (lettersMap != null && !TextUtils.isEmpty(s)) {
                    if (LetterWidgetWithPicture.ICON_SEARCH.equals(s)) {
                        // The search icon jumps to row 0, which is the search header.
                        listView.setSelection(0);
                    } else {
                        Integer index = lettersMap.get(s);
                        // A letter whose index falls outside the adapter's row count is ignored.
                        if (index != null && index >= 0 && index < adapter.getCount()) {
                            // The +1 skips the header row: a letter mapped to adapter index 5
                            // scrolls to list position 6.
                            listView.setSelection(index + 1);
                        }
                    }
                }
            }
        });

        searchBarView.setOnActionChangedListener(new SearchBarView.OnActionChagedListener() {
            @Override
            public void searchStart() {

            }

            @Override
            public void searchContentChanged(String content) {
                // Only country mode filters as the user types, because it works on the list
                // already loaded; area mode waits for the keyboard search action.
                if (selectCountry) {
                    searchCountry(content);
                }
            }

            @Override
            public void searchCancel() {
                hideSearchBar();
            }
        });

        searchBarView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The IME search key runs the search for either mode and consumes the event; other
                // actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (selectCountry) {
                        searchCountry(searchBarView.getSearchKeyWord());
                    } else {
                        searchArea();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Switches to search mode: the header, side index and main list are hidden, the search list is
     * shown, and its adapter is emptied so results from an earlier search do not reappear.
     */
    private void showSearchBar() {
        isSearch = true;
        headerSearchView.setVisibility(View.GONE);
        searchBarView.setVisibility(View.VISIBLE);
        searchBarView.showKeyboard();
        searchBarView.setSearchText("");
        columnIndexLetters.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.GONE);
        if (searchAdapter != null) {
            searchAdapter.setListSouce(new ArrayList<AreaBean>());
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns to the main list; searchAdapter keeps its rows, but showSearchBar clears them on the
     * next entry.
     */
    private void hideSearchBar() {
        isSearch = false;
        headerSearchView.setVisibility(View.VISIBLE);
        searchBarView.setVisibility(View.GONE);
        searchBarView.hideKeyboard();
        columnIndexLetters.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        searchEmptyView.setVisibility(View.GONE);
    }

    private void searchCountry(String keyWord) {
        // Cancelling the previous filter stops an older keyword's results from landing after a
        // newer one's, since a cancelled AsyncTask skips onPostExecute.
        cancelAsyncTask(searchCountryAsy);
        // Filters whatever the main adapter holds at this moment, which is the sorted list once
        // updateListData has run.
        searchCountryAsy = new SearchCountryAsy(adapter.getListSouce());
        searchCountryAsy.execute(keyWord);
    }

    private void searchArea() {
        // Area search asks the server again with the typed keyword as parameter "a"; isSearch
        // routes the reply to searchAdapter.
        String keyWord = searchBarView.getSearchKeyWord();
        requestAreaList(keyWord);
    }

    @Override
    protected void getDataAgain() {

    }

    @Override
    protected void onHeadRightButton(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves search mode; only a second back closes the screen.
            if (searchBarView.getVisibility() == View.VISIBLE) {
                hideSearchBar();
            } else {
                finish();
                overridePendingTransition(R.anim.main_activity_no_anim, R.anim.main_area_activity_hide);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onHeadLeftButton(View view) {
        finish();
        overridePendingTransition(R.anim.main_activity_no_anim, R.anim.main_area_activity_hide);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoftKeyboardUtil.hideKeyboard(searchBarView);
        // Pending tasks are cancelled so that their onPostExecute does not touch the views of a
        // destroyed activity.
        cancelAsyncTask(areaListLoadAsy);
        cancelAsyncTask(searchCountryAsy);
    }

    /**
     * 查询城市信息|国家信息
     */
    private void requestAreaList(String countryName) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Parameter "a" is the keyword, or "" when it is empty or null. Parameter "b" is "1" in
        // city mode and "0" otherwise.
        hashMap.put("a", TextUtils.isEmpty(countryName) ? "" : countryName);
        hashMap.put("b", selectCity ? "1" : "0");
        hashMap.put("c", selectIndex + "");
        String url = ConstantObj.URL + ConstantObj.URL_AREA_LIST;

        doPost(url, hashMap, AreaListBean.class, new AllariaRequestCallBack<AreaListBean>() {
            @Override
            public void onGetErrorCode(Context context, AreaListBean areaListBean) {

            }

            @Override
            public void onSuccess(AreaListBean t) {
                List<AreaBean> areaBeanList = t.getA();
                if (areaBeanList != null && !areaBeanList.isEmpty()) {
                    if (isSearch) {
                        searchEmptyView.setVisibility(View.GONE);
                        searchAdapter.setListSouce(areaBeanList);
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        // The unsorted list is shown at once, and a background sort then replaces
                        // it; the loading dialog opened here is dismissed in updateListData.
                        adapter.setListSouce(areaBeanList);
                        adapter.notifyDataSetChanged();
                        showLoadingDialog();
                        // A sort still running from an earlier response is cancelled so that it
                        // cannot overwrite this one.
                        cancelAsyncTask(areaListLoadAsy);
                        areaListLoadAsy = new AreaListLoadAsy();
                        areaListLoadAsy.execute(areaBeanList);
                    }
                } else {
                    // An empty or missing list shows a no-data toast. In search mode the empty
                    // view appears and old results are cleared, while the main list keeps its
                    // rows.
                    ToastUtils.showToast(context, R.string.no_data);
                    if (isSearch) {
                        searchEmptyView.setVisibility(View.VISIBLE);
                        searchAdapter.setListSouce(new ArrayList<AreaBean>());
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        searchEmptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * 查询城市信息|国家信息
     */
    private void requestCountryList(final String countryName) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The country list is requested with an empty parameter map; filtering by name happens
        // locally in SearchCountryAsy.
        String url = ConstantObj.URL + ConstantObj.URL_COUNTRY_LIST;

        doPost(url, hashMap, AreaListBean.class, new AllariaRequestCallBack<AreaListBean>() {
            @Override
            public void onGetErrorCode(Context context, AreaListBean areaListBean) {

            }

            @Override
            public void onSuccess(AreaListBean t) {
                List<AreaBean> areaBeanList = t.getA();
                if (areaBeanList != null && !areaBeanList.isEmpty()) {
                    if (isSearch) {
                        searchEmptyView.setVisibility(View.GONE);
                        searchAdapter.setListSouce(areaBeanList);
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        adapter.setListSouce(areaBeanList);
                        adapter.notifyDataSetChanged();
                        showLoadingDialog();
                        cancelAsyncTask(areaListLoadAsy);
                        areaListLoadAsy = new AreaListLoadAsy();
                        areaListLoadAsy.execute(areaBeanList);
                    }
                } else {
                    ToastUtils.showToast(context, R.string.no_data);
                    // Unlike the area request, an empty reply in search mode shows the empty view
                    // without clearing searchAdapter.
                    if (isSearch) {
                        searchEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        searchEmptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * Sorts the loaded list off the UI thread, then hands the results to updateListData on the UI
     * thread.
     */
    class AreaListLoadAsy extends AsyncTask<List<AreaBean>, String, HashMap<Integer, String>> {

        @Override
        protected HashMap<Integer, String> doInBackground(List<AreaBean>... lists) {
            HashMap<Integer, String> map = null;
            if (lists != null && lists.length > 0) {
                // AreaUtil builds a map from Integer keys to String values, which reaches the
                // adapter through setLettersMap; with no input list the map stays null and
                // onPostExecute does nothing.
                map = AreaUtil.getSortDividerLetters(context, lists[0], selectCountry);
            }
            return map;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> map) {
            super.onPostExecute(map);
            if (map != null) {
                // The letter list, the letter-to-index map and the sorted list are read from
                // AreaUtil's static getters, so they are read only after getSortDividerLetters has
                // finished in doInBackground.
                List<String> letters = AreaUtil.getLetters();
                HashMap<String, Integer> lettersMap = AreaUtil.getLettersIndexMap();
                updateListData(letters, map, lettersMap);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Runs on the UI thread once sorting ends: it closes the loading dialog, installs the letter
     * index and replaces the adapter's rows with AreaUtil's sorted list.
     */
    private void updateListData(List<String> letters, HashMap<Integer, String> map, HashMap<String, Integer> lettersMap) {
        dismissLoadingDialog();
        this.lettersMap = lettersMap;
        adapter.setListSouce(AreaUtil.getSortAreaList());
        adapter.setLettersMap(map);
        adapter.notifyDataSetChanged();
        // The side index starts on the first letter; an empty letter list leaves it unchanged.
        if (letters.size() > 0) {
            columnIndexLetters.moveToLetter(letters.get(0));
        }
    }

    /**
     * 查询国家
     */
    class SearchCountryAsy extends AsyncTask<String, String, List<AreaBean>> {
        /**
         * The list to filter is captured when the task is created, not read when the task runs.
         */
        private List<AreaBean> allAreaBeans;

        public SearchCountryAsy(List<AreaBean> allAreaBeans) {
            this.allAreaBeans = allAreaBeans;
        }

        @Override
        protected List<AreaBean> doInBackground(String... params) {
            List<AreaBean> list = null;
            try {
                // A failed search is caught and leaves list null, which onPostExecute treats like
                // no match.
                list = CountryUtil.search(allAreaBeans, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<AreaBean> result) {
            super.onPostExecute(result);
            if (searchAdapter != null) {
                // A non-empty result replaces the search rows. No match shows a toast and the
                // empty view and clears the rows.
                if (result != null && !result.isEmpty()) {
                    searchEmptyView.setVisibility(View.GONE);
                    searchAdapter.setListSouce(result);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(context, R.string.no_data);
                    searchEmptyView.setVisibility(View.VISIBLE);
                    searchAdapter.setListSouce(new ArrayList<AreaBean>());
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Accepts null and cancels with interruption; any exception from cancel is only printed.
     */
    private void cancelAsyncTask(AsyncTask asyncTask) {
        if (asyncTask != null) {
            try {
                asyncTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
