/*
 * Told which saved account row was deleted, with the list holding it.
 */
package com.common.lib.twtjlistener;

import com.common.lib.twtjentity.TwtjSelectPhone;

import java.util.List;

public interface RemoveUserinfoListner {
    void removeuserinfosuccess(int position, List<TwtjSelectPhone> list);
}
