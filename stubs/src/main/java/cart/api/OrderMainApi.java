package cart.api;

import cart.api.dto.order.OrderMainDto;
import cart.api.vo.FashionDetailVo;
import cart.api.vo.TempOrderVo;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside order service: only the calls the web module makes.
 */
public interface OrderMainApi {

    enum CancelOrderType {
        USER, ERROR
    }

    TempOrderVo newTempOrderByCartItems(List<String> cartItemIds, String userId, String organizationCode, String areaCode);

    TempOrderVo newTempOrderByFasions(List<FashionDetailVo> fashions, String organizationCode, String areaCode);

    Map createOrder(TempOrderVo tempOrder, String addressId, String userId, String memberId, String payMethodCode);

    void updateOrderStatus(String orderMainId, String status);

    Map<String, Object> occupyStock(OrderMainDto orderMain);

    void confirmOrder(String orderNo);

    void cancelOrder(String orderNo, CancelOrderType type);

    OrderMainDto findByOrderNo(String orderNo);

    OrderMainDto findById(String id);
}
