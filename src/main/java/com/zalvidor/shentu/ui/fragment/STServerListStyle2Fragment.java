package com.zalvidor.shentu.ui.fragment;

// 区服列表样式2: 与多区服列表相同
public class STServerListStyle2Fragment extends STServerListMultiFragment {
}
