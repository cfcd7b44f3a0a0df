package com.norrenor.cc.module.fragment.base;

import androidx.fragment.app.Fragment;

/**
 * Root of the app's fragments (an AndroidX fragment, so pages get a child FragmentManager and a
 * FragmentActivity host). It declares no initView(): fragments keep their own private one.
 */
public class HandlerFragment extends Fragment {
}
