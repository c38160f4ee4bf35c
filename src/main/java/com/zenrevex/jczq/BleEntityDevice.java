/*
 * Mutable holder for one found device's number, name and address. getnumdevice and setnum read and
 * write num. Nothing is validated, so unset fields stay 0 or null.
 */
package com.zenrevex.jczq;

/**
 * 搜索到的一个电纸签：编号、显示名称和蓝牙地址
 */
public class BleEntityDevice {

    private int num;
    private String name;
    private String address;

    public int getnumdevice() {
        return num;
    }

    public void setnum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
