package com.zalvidor.shentu.ui.fragment;

// 区服列表样式3: 与多区服列表相同
public class STServerListStyle3Fragment extends STServerListMultiFragment {
}
