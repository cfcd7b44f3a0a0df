/*
 * Shows a paged list of jobs filtered by category, sort order, settlement, sex and area filters, a
 * typed keyword and the stored location. initView has to run before the first loadData, because it
 * reads the intent extras and the stored location and creates mAdapter. Every filter change, the
 * search button and pull-to-refresh set pages to 1 and call loadData with the current field
 * values, while load-more raises pages first. loadData's callback then replaces or extends
 * jobLists, the list shared with SignInAdapter. Three header controls open DropDownMenu panels,
 * and the category panel reads jobType, which loadJobTypeData fills in the background.
 */
package com.norrenor.cc.module.activity.job;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.JobTypeData;
import com.norrenor.cc.component.search.Dic;
import com.norrenor.cc.component.search.DropDownAdapter;
import com.norrenor.cc.component.search.DropDownMenu;
import com.norrenor.cc.component.search.SearchAdapter;
import com.norrenor.cc.component.search.SearchEpAdapter;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.SignInAdapter;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends CommonActivity {
    /**
     * Obtained once in initView and reused for all three panels; every selection handler dismisses
     * it after starting a reload.
     */
    private DropDownMenu dropDownMenu;
    /**
     * Set from the position reported by the sort list's search callback and passed into every
     * showSelectList call, including the category and filter panels.
     */
    private int dropDownPosition = 0;
    @BindView(R.id.sp_gw)
    TextView spGw;
    @BindView(R.id.sp_px)
    TextView spPx;
    @BindView(R.id.tv_sx)
    TextView tvSx;
    @BindView(R.id.rv)
    XRecyclerView rv;

    /**
     * Search box taken from the title bar; its text is the keyword for every load except the first
     * one in onCreate.
     */
    private EditText et;

    /**
     * Read from preferences in initView; with nothing stored, String.valueOf(0) makes it "0". The
     * coordinates default to "" and go with every request.
     */
    private String city_id;
    private String longitude;
    private String latitude;
    /**
     * Category tree filled by loadJobTypeData. Opening the category panel before that response
     * arrives hands the adapter whatever the list holds at that moment.
     */
    private List<JobTypeData> jobType = new ArrayList<>();
    /**
     * Current query state, reused by every loadData call: mJobType1 is the category id, mJobType2
     * its parent id, mSort a sort code, and the mSX fields come from the filter panel. initView
     * overwrites mJobType1, mSX_JS and mSort from the intent.
     */
    private String mJobType1="",mJobType2="",mSort="",mSX_JS="",mSX_Sex="",mSX_Area="";
    private String jc_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        enableTitleDelegate();

        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Fetched before the search button is wired, because its click handler reads this field.
        et=getTitleDelegate().getmTvSearch();
        getTitleDelegate().enableCancelBtn("搜索",0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 makes the success callback clear the list, so a new keyword replaces the
                // results instead of appending to them.
                pages=1;
                loadData(mJobType1,mJobType2,mSX_JS,mSX_Sex,mSX_Area,et.getText().toString(),city_id,mSort);
            }
        });

        initView();
        // Runs after initView because the request reads the intent extras, the stored location and
        // mAdapter set up there. The jc_id extra is also the category of later loads (mJobType1).
        loadData(jc_id,mJobType2,mSX_JS,mSX_Sex,mSX_Area,"",city_id,mSort);
        loadJobTypeData();
    }

    private void loadJobTypeData() {
        ReqUtil.api_get_job_type(new HttpCallBack<List<JobTypeData>>() {
            @Override
            public void success(List<JobTypeData> result) {
                // Clearing first keeps a repeated call from doubling the category list.
                jobType.clear();
                jobType.addAll(result);
            }
        });
    }

    @Override
    public void initView() {
        // getStringExtra returns null for a missing extra, so these fields can reach the request
        // as null.
        mJobType1=jc_id=getIntent().getStringExtra("jc_id");
        mSX_JS=getIntent().getStringExtra("jiesuan");
        mSort=getIntent().getStringExtra("sort");
        city_id=
                String.valueOf(PreferencesHelper.find("key_location_id",0));
        longitude=
                PreferencesHelper.find("key_location_longitude","");
        latitude=
                PreferencesHelper.find("key_location_latitude","");

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(mLinearLayoutManager);
        // The adapter holds jobLists itself, so loadData only mutates that list and calls
        // notifyDataSetChanged.
        mAdapter=new SignInAdapter(this,jobLists);

        rv.setAdapter(mAdapter);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Same reset as the search button: the reply to page 1 replaces the list.
                pages = 1;
                loadData(mJobType1,mJobType2,mSX_JS,mSX_Sex,mSX_Area,et.getText().toString(),city_id,mSort);
            }

            @Override
            public void onLoadMore() {
                // Page is advanced before the request, and failure takes it back; success and
                // failure check pages to decide whether to clear the list.
                pages++;
                loadData(mJobType1,mJobType2,mSX_JS,mSX_Sex,mSX_Area,et.getText().toString(),city_id,mSort);
            }
        });

        dropDownMenu=DropDownMenu.getInstance(this, new DropDownMenu.OnListCkickListence() {
            @Override
            public void search(String name, int position) {
                System.out.println("======" + name+"========="+position);
                // Maps the shown label to the sort code the request expects; for example, "最新发布"
                // gives "2". A label outside these four leaves mSort unchanged but still reloads
                // page 1.
                switch (name){
                    case "默认排序":
                        mSort="0";
                        break;
                    case "最新发布":
                        mSort="2";
                        break;
                    case "薪资最高":
                        mSort="3";
                        break;
                    case "热门职位":
                        mSort="4";
                        break;
                }

                dropDownPosition=position;
                pages=1;
                loadData(mJobType1,mJobType2,mSX_JS,mSX_Sex,mSX_Area,et.getText().toString(),city_id,mSort);

                dropDownMenu.dismiss();
            }

            @Override
            public void changeSelectPanel(DropDownAdapter madapter, View view) {
            }
        });
        // Sort entries are Dic objects, so the menu is told to show and select by the "name"
        // property, with four rows visible.
        dropDownMenu.setShowShadow(true);
        dropDownMenu.setShowName("name");
        dropDownMenu.setSelectName("name");
        dropDownMenu.setItemNum(4);


    }

    @OnClick({R.id.sp_px, R.id.sp_gw, R.id.tv_sx})
    public void onClick(View view) {
        // Window size in pixels sizes the panels. On a 1920-pixel-high screen the category panel
        // gets 960, the sort panel 640 and the filter panel 768.
        int wWidth = getWindowManager().getDefaultDisplay().getWidth();
        int wHeight = getWindowManager().getDefaultDisplay().getHeight();
        SearchAdapter adapter = new SearchAdapter(this);
        // Rebuilt on every click from the string array; name and code are the same text, which is
        // why the sort callback switches on the label.
        String[] sortNames = getResources().getStringArray(R.array.jl);
        List<Dic> items = new ArrayList<>();
        for (int i = 0; i < sortNames.length; i++) {
            Dic dic = new Dic();

            dic.setName(sortNames[i]);
            dic.setCode(sortNames[i]);
            items.add(dic);
        }

        SearchEpAdapter adapter1 = new SearchEpAdapter(this);
        View view1;
        View view2;
        switch (view.getId()){
            case R.id.sp_gw:
                hideInput();
                adapter1.setItems(jobType);
                adapter1.setOnChildClickListener(new SearchEpAdapter.OnChildClickListener() {
                    @Override
                    public void onChildClick(View view, int groupPosition, int childPosition) {
                       System.out.println("======" + adapter1.getChild(groupPosition,childPosition).getName());
                        spGw.setText(adapter1.getChild(groupPosition,childPosition).getName());

                       SearchActivity.this.mJobType1=adapter1.getChild(groupPosition,childPosition).getJc_id();
                        SearchActivity.this.mJobType2=adapter1.getChild(groupPosition,childPosition).getJc_parent_id();

                        pages = 1;
                        loadData(mJobType1,mJobType2,mSX_JS,mSX_Sex,mSX_Area,et.getText().toString(),city_id,mSort);
                    dropDownMenu.dismiss();

                    }
                });
                // Header row for picking every category; it sets both ids to "0" and reloads page
                // 1.
                view1 = LayoutInflater.from(this).inflate(R.layout.list_job_all, null);
                TextView tv_all= view1.findViewById(R.id.tv_all);
                tv_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spGw.setText("全部岗位");
                        SearchActivity.this.mJobType1="0";
                        SearchActivity.this.mJobType2="0";
                        pages = 1;
                        loadData(mJobType1,mJobType2,mSX_JS,mSX_Sex,mSX_Area,et.getText().toString(),city_id,mSort);
                        dropDownMenu.dismiss();


                    }
                });

                view2 = LayoutInflater.from(this).inflate(R.layout.item_job_type_child, null);

                dropDownMenu.showSelectList(wWidth,  wHeight / 2, adapter, adapter1, view1, view2, spPx, spPx,dropDownPosition,false);
                break;
            case R.id.sp_px:
                hideInput();
                adapter.setItems(items);

                 view1 = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);

                 view2 = LayoutInflater.from(this).inflate(R.layout.item_listview, null);


                // Only the sort panel passes true as the last argument; the other two panels pass
                // false.
                dropDownMenu.showSelectList(wWidth,  wHeight / 3, adapter, adapter1, view1, view2, spPx, spPx,dropDownPosition,true);
                break;
            case R.id.tv_sx:
                hideInput();
                View viewsx = LayoutInflater.from(this).inflate(R.layout.pup_sxlist, null);
                final RadioGroup rg_jiesuan = viewsx.findViewById(R.id.rg_jiesuan);
                final RadioGroup rg_sex = viewsx.findViewById(R.id.rg_sex);
                final RadioGroup rg_place = viewsx.findViewById(R.id.rg_place);

                // Listeners are attached after the panel is shown. A check in any of the three
                // groups goes through showSwitch.
                dropDownMenu.showSelectList(wWidth,  wHeight*2/5, viewsx, tvSx,dropDownPosition,false);
                rg_jiesuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        showSwitch(checkedId);
                    }
                });
                rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        showSwitch(checkedId);
                    }
                });
                rg_place.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        showSwitch(checkedId);
                    }
                });
                break;
        }
    }
    /**
     * One handler serves all three radio groups because their button ids are distinct. Each check
     * closes the panel and reloads page 1, so one panel opening changes one filter, and earlier
     * choices stay in their fields. For example, checking j3 sets mSX_JS to "3" and keeps the sex
     * and area values. An id outside these cases still dismisses and reloads.
     */
    private void showSwitch(int checkedId){
        switch (checkedId) {
            //结算方式
            case R.id.j1:
                SearchActivity.this.mSX_JS="1";
                break;
            case R.id.j2:
                SearchActivity.this.mSX_JS="2";
                break;
            case R.id.j3:
                SearchActivity.this.mSX_JS="3";
                break;
            case R.id.j4:
                SearchActivity.this.mSX_JS="4";
                break;


            //区域
            case R.id.p1:
                SearchActivity.this.mSX_Area="0";
                break;
            case R.id.p2:
                SearchActivity.this.mSX_Area="1";
                break;
            case R.id.p3:
                SearchActivity.this.mSX_Area="2";
                break;

            //性别
            case R.id.s1:
                SearchActivity.this.mSX_Sex="0";
                break;
            case R.id.s2:
                SearchActivity.this.mSX_Sex="1";
                break;
            case R.id.s3:
                SearchActivity.this.mSX_Sex="2";
                break;
        }
        dropDownMenu.dismiss();
        pages = 1;
        loadData(SearchActivity.this.mJobType1,SearchActivity.this.mJobType2,SearchActivity.this.mSX_JS,SearchActivity.this.mSX_Sex,SearchActivity.this.mSX_Area,et.getText().toString(),city_id,SearchActivity.this.mSort);

    }

    /**
     * Page index starting at 1, shared by every caller of loadData and by both callback branches.
     */
    private int pages=1;
    List<Job> jobLists=new ArrayList<>();

    private SignInAdapter mAdapter;

    /**
     * The page number comes from the pages field, not from a parameter. Note the order: ReqUtil
     * receives the parent id before jc_id, and the area value travels as types.
     */
    private void loadData(String jc_id, String jc_parent_id,String jiesuan,String sex_req,String types,String keyword,String city_id,String sort){

        ReqUtil.api_get_Job_s( pages,jc_parent_id,jc_id,jiesuan,sex_req,types,keyword,city_id,sort,
                longitude,latitude,
                new HttpCallBack<List<Job>>() {
            @Override
            public void success(List<Job> result) {
                GFLog.getInstance().i("dddd"+(result == null ? 0 : result.size()));
                // Only the indicator that is running is stopped, so this works for refresh,
                // load-more and plain reloads.
                if (rv.isRefreshing()) {
                    rv.refreshComplete();
                }
                if (rv.isLoadingMore()) {
                    rv.loadMoreComplete();
                }

                // A non-empty page 1 replaces the list; later pages append. An empty reply shows a
                // toast, empties the list only on page 1, and leaves pages as it is, so the next
                // load-more asks for the following page number.
                if (result!=null&&result.size()>0) {
                    if (pages == 1) {
                        jobLists.clear();
                    }
                    jobLists.addAll(result);
                    mAdapter.notifyDataSetChanged();
                }else {
                    showToast("没有找到更多相关职位");
                    if (pages == 1) {
                        jobLists.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean failure(int code, String errMsg) {
                showToast(errMsg);
                // Same clearing rule as an empty result. The header and footer stop, and a failed
                // later page is asked for again by the next load-more. The super call keeps the
                // base error handling.
                if (rv.isRefreshing()) {
                    rv.refreshComplete();
                }
                if (rv.isLoadingMore()) {
                    rv.loadMoreComplete();
                }
                if (pages == 1) {
                    jobLists.clear();
                }
                if (pages > 1) {
                    pages--;
                }
                mAdapter.notifyDataSetChanged();
                return super.failure(code, errMsg);
            }
        });
    }
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView can return null before the window has a decor view, in which case the
        // keyboard is left as it is.
        View v =getWindow().peekDecorView();
        if(null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
