/*
 * Flat picker option with a settable id and name. getPickerViewText returns only the name, so the
 * id never appears on screen.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 第三级选项（区县），id 为 areaCode
 */
public class AreaData implements IPickerViewData {
    private String id;
    private String areaName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String getPickerViewText() {
        return areaName;
    }
}
