/*
 * The server's reply to a report: its outcome only.
 */
package com.quadario.chatlive.biz2.model.report;

import com.quadario.chatlive.net2.ApiResponse;

public class ReportModel extends ApiResponse {
}
