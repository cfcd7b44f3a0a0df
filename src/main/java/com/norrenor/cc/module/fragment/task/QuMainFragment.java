/*
 * Hosts the task screen: a ViewPager of four child list fragments, a SmartTabLayout tab strip and
 * the white title "趣任务". onCreateView inflates and binds the layout. onViewCreated sets the title
 * and then builds the pager in initView.
 */
package com.norrenor.cc.module.fragment.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norrenor.cc.R;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.GFLog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class QuMainFragment extends CommonFragment {


	private View rootView;
	private Unbinder unbinder;

	@BindView(R.id.vp)
	ViewPager vp;
	@BindView(R.id.smartTabLayout)
	SmartTabLayout smartTabLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_qu_task, container, false);
		}
		unbinder = ButterKnife.bind(this, rootView);

		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		GFLog.getInstance().i("StatusBarUtilTaskFragment");
		// The title delegate must be enabled before getTitleDelegate is used to color and set the
		// title.
		enableTitleDelegate();
		getTitleDelegate().getmTitle().setTextColor(getResources().getColor(R.color.white));
		getTitleDelegate().setTitle("趣任务");
		initView();
	}

	public void initView(){
		// Tabs follow the order added: QuTaskFragment, DoingTaskFragment, BohuiTaskFragment,
		// CompleteTaskFragment. The child fragment manager ties their lifecycles to this fragment.
		FragmentPagerItemAdapter adapter1 = new FragmentPagerItemAdapter(
				getChildFragmentManager(), FragmentPagerItems.with(getActivity())
				.add("趣任务",QuTaskFragment.class)
				.add("已提交",DoingTaskFragment.class)
				.add("被驳回",BohuiTaskFragment.class)
				.add("已完成",CompleteTaskFragment.class)
				.create());
		vp.setAdapter(adapter1);
		vp.setCurrentItem(0);
		// The tab strip reads its titles from the pager's adapter, so this call follows
		// setAdapter.
		smartTabLayout.setViewPager(vp);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Logs the same tag as onViewCreated whenever visibility changes.
		GFLog.getInstance().i("StatusBarUtilTaskFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(unbinder!=null){
			unbinder.unbind();
		}
	}
}
