package com.huawei.support.huaweiconnect.common.component;

/**
 * <标题栏监听>
 */
public interface CommonTitleItemClick {

  /*** <菜单点击> */
  void click(int position);
}
