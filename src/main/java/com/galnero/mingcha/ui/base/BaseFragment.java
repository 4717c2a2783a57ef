/*
 * Inflates the subclass layout, binds its views with ButterKnife in onViewCreated, then calls
 * initData and initView in that order. Each resume and pause reports a page start and end to the
 * Umeng analytics agent under the subclass's simple name. Unbinding happens in onDestroyView.
 */
package com.galnero.mingcha.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

  /**
   * Butter Knife unBinder
   **/
  private Unbinder unbinder;

  /**
   * 初始化相关
   *
   * @param savedInstanceState 保存的状态
   */
  public abstract void initData(Bundle savedInstanceState);

  /**
   * 视图相关
   */
  public abstract void initView();

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Returning null for a zero layout gives the fragment no view, so the framework does not call
    // onViewCreated and no binding takes place.
    int layoutId = getLayoutId();
    if (layoutId != 0) {
      return inflater.inflate(layoutId, container, false);
    }
    return null;
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbinder is null if no view was ever created. Each view tree is unbound as it goes, before
    // onViewCreated binds a new one.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Uses the same simple class name as onResume so each start has a matching end for that page.
    MobclickAgent.onPageEnd(getClass().getSimpleName());
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(getClass().getSimpleName());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binds to the created view before initData and initView so both can use the bound fields.
    unbinder = ButterKnife.bind(this, view);
    initData(savedInstanceState);
    initView();
  }

  public abstract int getLayoutId();

}
