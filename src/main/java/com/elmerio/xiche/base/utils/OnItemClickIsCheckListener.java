package com.elmerio.xiche.base.utils;

public interface OnItemClickIsCheckListener {
    void onItemClick(int position, boolean isCheck);
}
