/*
 * Read-only budget line with a name, a money amount kept as text, and a note.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 费用预算实体类
 */
public class BudgetControl {

    private String name;
    private String money;
    private String note;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getNote() {
        return note;
    }

}
