/*
 * Holds an auction item's id, name, image, counts and starting quantity as public fields; its
 * fromJson ignores the input, so values must be assigned directly.
 */
package com.belneto.app.entity;

import com.belneto.app.entity.base.BaseModel;

import org.json.JSONException;

/**
 * 竞拍商品
 */
public class SecGoodsBean extends BaseModel {
    public String goods_id;//竞拍商品id
    public String goods_name;//竞拍品标题
    public String goods_img;//竞拍品实例图片-超链接
    public int goods_surplus;//未竞拍人数
    public int goods_total;//本件商品总共投放数量
    public String defaultPrice;//该件商品的加价购起始购买数量
    public int join_num;//参与人数

    @Override
    public void fromJson(String result) throws JSONException {

    }
}
