/*
 * All eight values are strings fixed at construction, each with one getter. Money stays text, so
 * any numeric parsing is left to the reader.
 */
package com.torvato.sdk.framework.pay;

/**
 * The order a pay page charges for.
 */
public class PayInfo {
	private final String money;
	private final String orderNoM;
	private final String orderName;
	private final String roleId;
	private final String roleName;
	private final String roleLevel;
	private final String serverId;
	private final String serverName;

	/**
	 * Arguments are positional and all strings, so order matters: money, order number, order name,
	 * then role id, name, level, then server id and name.
	 */
	public PayInfo(String money, String orderNoM, String orderName, String roleId, String roleName,
			String roleLevel, String serverId, String serverName) {
		this.money = money;
		this.orderNoM = orderNoM;
		this.orderName = orderName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.serverId = serverId;
		this.serverName = serverName;
	}

	public String getMoney() {
		return money;
	}

	public String getOrderNoM() {
		return orderNoM;
	}

	public String getOrderName() {
		return orderName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}
}
