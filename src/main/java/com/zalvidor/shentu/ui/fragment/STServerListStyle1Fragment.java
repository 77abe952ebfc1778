package com.zalvidor.shentu.ui.fragment;

// 区服列表样式1: 与多区服列表相同
public class STServerListStyle1Fragment extends STServerListMultiFragment {
}
