/*
 * Tree node for a picker: each entry has a name, a code and a child list of the same type, and the
 * picker displays the name.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省市区 / 行业（assets address.json、hangye.json），son 为下一级
 */
public class AddressData implements IPickerViewData {
    private String areaName;
    private String areaCode;
    private List<AddressData> son;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * son has no setter and is null wherever the source omits it, so callers check it before
     * descending a level.
     */
    public List<AddressData> getSon() {
        return son;
    }

    @Override
    public String getPickerViewText() {
        return areaName;
    }
}
