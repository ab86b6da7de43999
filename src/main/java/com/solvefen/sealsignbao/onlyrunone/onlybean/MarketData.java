/*
 * Immutable picker option pairing an int id with a name. The picker shows the name, and callers
 * read the id from the chosen item.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 市场主体类型
 */
public class MarketData implements IPickerViewData {
    private int id;
    private String name;

    public MarketData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
