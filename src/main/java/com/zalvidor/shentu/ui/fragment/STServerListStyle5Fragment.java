package com.zalvidor.shentu.ui.fragment;

// 区服列表样式5: 与样式5皮肤相同
public class STServerListStyle5Fragment extends STServerListStyle5CustomFragment {
}
