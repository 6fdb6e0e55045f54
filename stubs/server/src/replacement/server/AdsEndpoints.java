// Replacement server for ads opened by id (GetOneAD: the pushed native ad of ADActivity); ads come from data/ads_list.json.
package replacement.server;

import static replacement.server.Router.obj;
import static replacement.server.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;

class AdsEndpoints {
    static void register(Router router, State s) throws IOException {
        JsonArray ads = s.read("ads_list.json").getAsJsonArray();

        // GET ?adID=&adSchemeID= -> {conclusion 1, data: ADDataBeans}; an unknown ad or scheme -> conclusion -1
        router.add(StartEndpoints.NET + "/api/V1/AD/GetOneAD", r -> {
            String id = r.get("adID"), scheme = r.get("adSchemeID");
            if (id == null || !id.matches("\\d+")) return obj("conclusion", -1, "remark", "参数错误");
            for (JsonElement e : ads) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "adID").equals(id) && (scheme == null || scheme.isEmpty() || str(a, "adSchemeID").equals(scheme)))
                    return obj("conclusion", 1, "remark", "成功", "data", a);
            }
            return obj("conclusion", -1, "remark", "广告不存在");
        });
    }
}
