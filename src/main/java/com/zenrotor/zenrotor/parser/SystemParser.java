/*
 * Parses System objects that hold SystemProduct entries; when assembling from a list, the parsed
 * products are set as the System's goods, and the same System is returned.
 */
package com.zenrotor.zenrotor.parser;

import com.zenrotor.zenrotor.domain.json.System;
import com.zenrotor.zenrotor.domain.json.SystemProduct;

import java.util.ArrayList;

public class SystemParser extends BaseParse<System, SystemProduct>{

    @Override
    public System parseObjFromStr(String str, Class<SystemProduct> clazz, System t)
            throws Exception{
        return null;
    }

    @Override
    public System assemblingObject(System t, ArrayList<SystemProduct> list){
        t.setGoods(list);
        return t;
    }
}
