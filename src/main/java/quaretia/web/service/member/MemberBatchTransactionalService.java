package quaretia.web.service.member;

import org.springframework.stereotype.Service;

/**
 * MemberBatchService 的事务部分，目前没有方法
 */
@Service
public class MemberBatchTransactionalService {
}
