package com.zalvidor.shentu.ui.fragment;

// 区服列表样式6: 与多区服列表相同
public class STServerListStyle6Fragment extends STServerListMultiFragment {
}
