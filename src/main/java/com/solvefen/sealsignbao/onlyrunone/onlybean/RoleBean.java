/*
 * Id-and-label pair: the picker library shows msg through getPickerViewText, and InputItemAdapter
 * matches rows by id.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class RoleBean implements IPickerViewData {
    public int id;
    public String msg;

    public RoleBean(int id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    @Override
    public String getPickerViewText() {
        return msg;
    }
}
