/*
 * Two api name strings, one for the ticket list and one for ticket detail.
 */
package com.zenbefen.android.factory.constants;

/**
 * 模块api名称
 */
public class TicketApi {

    public static final  String ticket = "ticket";//票列表

    public static final  String ticket_detail  = "ticket_detail"; //票详情

}
