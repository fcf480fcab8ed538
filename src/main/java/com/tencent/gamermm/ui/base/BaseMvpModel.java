package com.tencent.gamermm.ui.base;

public interface BaseMvpModel {

}
