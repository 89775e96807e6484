/*
 * Holds a department's names, codes and Employee list plus display flags, and links its checked
 * flag with those employees in both directions through java.util Observable and Observer.
 * changeChecked flips the department flag and broadcasts the new Boolean, which Employee.update
 * copies. When an observed employee changes, update recounts the list and checks the department
 * only if every employee is checked. No observer links are made here; the caller must register
 * both sides with addObserver.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Department extends Observable implements Serializable,Observer{

    public int getCurrentSelectedCount() {
        return currentSelectedCount;
    }

    public void setCurrentSelectedCount(int currentSelectedCount) {
        this.currentSelectedCount = currentSelectedCount;
    }

    /**
     * Stored as given; neither update nor changeChecked adjusts it when employees are checked.
     */
    private int currentSelectedCount;

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    private int  contactType;
	private String BanZhuRen;
	private String Children;
	private String UserTotalCount;
	private String Name;
	private String ParCode;
	private String Code;
	private String UserList;
	private boolean isExpand;
	private boolean isTableHeader;
	private boolean isChecked;//true of checked false of unchecked
	/**
	 * Starts empty rather than null, so update can iterate it before setEmployees is called.
	 */
	private List<Employee> employees = new ArrayList<>();
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getParCode() {
		return ParCode;
	}
	public void setParCode(String parCode) {
		ParCode = parCode;
	}
	public String getUserTotalCount() {
		return UserTotalCount;
	}
	public void setUserTotalCount(String userTotalCount) {
		UserTotalCount = userTotalCount;
	}
	public String getUserList() {
		return UserList;
	}
	public void setUserList(String userList) {
		UserList = userList;
	}
	public String getChildren() {
		return Children;
	}
	public void setChildren(String children) {
		Children = children;
	}
	public String getBanZhuRen() {
		return BanZhuRen;
	}
	public void setBanZhuRen(String banZhuRen) {
		BanZhuRen = banZhuRen;
	}

	public boolean isTableHeader() {
		return isTableHeader;
	}
	public void setTableHeader(boolean isTableHeader) {
		this.isTableHeader = isTableHeader;
	}
	public List<Employee> getEmployees() {
		return employees;
	}
	public void setEmployees(List<Employee> employees) {
		this.employees = employees;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

    /**
     * setChanged must precede notifyObservers, otherwise Observable sends nothing to the
     * employees.
     */
    public void changeChecked(){
        isChecked = !isChecked;
        setChanged();
        notifyObservers(isChecked);
    }
    @Override
    public void update(Observable observable, Object o) {
        // An empty list gives 0 == 0, so the department becomes checked. Example: 3 employees with
        // 2 checked gives 2 != 3, so it becomes unchecked.
        int allSize  = employees.size();
        int selectedSize =0;
        for (Employee employee : employees){
            if(employee.isChecked())
            selectedSize++;
        }
        // setChecked does not notify observers, so the recount never pushes a state back down to
        // the employees.
        setChecked((selectedSize == allSize)? true : false);
    }
}
