/*
 * One feed item holding a type code, a data object and a line value. Because data is declared as
 * Object, its concrete class depends on how it was filled. Line has a setter but no getter here.
 */
package com.melvaren.net.entity.infoflowmodule.base;

public class ModuleItemEntity {
    private int type;
    private Object data;
    private int line;

    // 500 广告 / 501 广点通 / 510 智能云广告
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setLine(int line) {
        this.line = line;
    }
}
