package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.util.ArrayList;
import java.util.List;
import outsideapi.api.OutsideProductApi;
import outsideapi.vo.FashionNumsVo;
import outsideapi.vo.FashionStatusRequetVo;
import outsideapi.vo.FashionStockStateVo;
import outsideapi.vo.HandlerRespVo;
import store.api.dto.modeldto.core.StoreDto;

/**
 * Stand-in for the outside outside product service, answering from the shared database.
 */
@MotanService
public class OutsideProductApiImpl extends StandIn implements OutsideProductApi {

    public HandlerRespVo<List<FashionStockStateVo>> getFashionStockState(StoreDto store, FashionStatusRequetVo request) {
        List<FashionStockStateVo> states = new ArrayList<>();
        for (FashionNumsVo fashion : request.getFashionNums()) {
            FashionStockStateVo state = new FashionStockStateVo();
            int stock = stockFor(fashion.getFashionId(), request.getProvinceCode());
            state.setFashionId(fashion.getFashionId());
            state.setOnSale(fashionOnSale(fashion.getFashionId()));
            state.setStockCount((long) stock);
            state.setStockFlag(stock >= fashion.getNum() ? 1 : 0);
            states.add(state);
        }
        HandlerRespVo<List<FashionStockStateVo>> resp = new HandlerRespVo<>();
        resp.setData(states);
        return resp;
    }
}
