/*
 * Reply carrying project records as a public JecordCcInfo list, without a getter.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.JecordCcInfo;
import java.util.List;

public class ProductJecordCcResponse extends BaseResponse {

	public List<JecordCcInfo> projects;
}
