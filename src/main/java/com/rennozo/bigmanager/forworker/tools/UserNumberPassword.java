package com.rennozo.bigmanager.forworker.tools;

/**
 * 缓存的账号密码
 */
public class UserNumberPassword {

    private String phone = "";
    private String password = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
