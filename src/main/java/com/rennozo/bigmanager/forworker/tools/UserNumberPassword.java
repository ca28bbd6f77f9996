/*
 * Holds a phone number and a password, both starting empty; the password field is transient, so
 * Java serialization and Gson's default settings leave it out.
 */
package com.rennozo.bigmanager.forworker.tools;

/**
 * 缓存的账号（密码不写入缓存）
 */
public class UserNumberPassword {

    private String phone = "";
    private transient String password = "";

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
