/*
 * Loads member, score-account and score-transfer data in batches. Id lists are cut into fixed-size
 * slices: 500 ids for members and accounts, and 1000 receipt codes for transfer logs. Member and
 * account slices are queried in parallel on a thread pool built for each call, and a
 * CountDownLatch holds the caller until every submitted slice has finished. getCoreUserMemberMap
 * turns each member row into a MemberDto with a nested CoreUserDto, keyed by core-user id. The
 * transfer methods first read give-away logs slice by slice on the calling thread, then reuse
 * findMembersByCoreUserIds and add receipt-code keys to the same map.
 */
package quaretia.web.service.member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import javax.persistence.criteria.Predicate;

import ma.glasnost.orika.MapperFactory;
import ma.glasnost.orika.impl.DefaultMapperFactory;

import member.api.dto.core.CoreUserDto;
import member.api.dto.shop.MemberDto;
import member.model.core.CoreUser;
import member.model.repository.core.UserRepos;
import member.model.repository.member.MemberRepos;
import member.model.shop.Member;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

import score.api.dto.entitydto.ScoreAccountDTO;
import score.api.dto.entitydto.ScoreGiveAwayLogDTO;
import score.model.ScoreAccount;
import score.model.ScoreGiveAwayLog;
import score.model.repository.ScoreAccountRepos;
import score.model.repository.ScoreGiveAwayLogRepos;

import utils.Lang;
import utils.data.BeanMapper;
import utils.lang.Copys;
import utils.lock.RedisLockUtil;

/**
 * Spring service whose collaborators are all field-injected, so an instance made with new would
 * have null repositories; it has to come from the container.
 */
@Service
public class MemberBatchService {

    private static final Logger log = LoggerFactory.getLogger(MemberBatchService.class);


    /**
     * Member repository, used for id-slice lookups, specification counts and specification pages.
     */
    @Autowired
    MemberRepos memberRepos;

    @Autowired
    UserRepos userRepos;

    /**
     * Score accounts are looked up by one organization code plus a slice of user ids.
     */
    @Autowired
    ScoreAccountRepos scoreAccountRepos;

    @Autowired
    MemberBatchTransactionalService memberBatchTransactionalService;

    /**
     * Give-away logs are fetched by lists of expense or income receipt codes.
     */
    @Autowired
    ScoreGiveAwayLogRepos scoreGiveAwayLogRepos;

    @Autowired
    RedisLockUtil redisLockUtil;

    /**
     * Description: 根据准确 CoreUserId 列表批量查询 Member 数据
     *
     * @param coreUserIds
     * @return Map<CoreUser.id, MemberDTO>
     */
    public Map<String, MemberDto> findMembersByCoreUserIds(List<String> coreUserIds) {

        // Start time for the closing log line; dividing milliseconds by 1000f gives fractional
        // seconds, so 2350 ms is logged as 2.35.
        long findMembersByCoreUserIdsTime = System.currentTimeMillis();

        // A concurrent map, because several pool threads write into it at once; the initial
        // capacity of 1 only sizes the table, which grows as needed.
        Map<String, MemberDto> memberDTOMap = new ConcurrentHashMap<>(1);

        int page = 0;
        int pageSize = 500;

        // Ceiling division: 1234 ids at 500 per slice gives 2 full slices plus 1 for the remaining
        // 234, so 3 slices. An empty list gives 0 slices, a latch of 0 that await passes at once,
        // and an empty map.
        int totalPage = coreUserIds.size() / pageSize;
        if (coreUserIds.size() % pageSize > 0) {
            totalPage++;
        }

        log.info("member 批查询数量 {} 条, 单批次查询数量 {} 条, 需查询 {} 次", coreUserIds.size(), pageSize, totalPage);

        log.info("开始多线程查询积 member 数据...");

        ThreadPoolTaskExecutor threadPoolTaskExecutor = null;

        // A new pool is built for every call and shut down in the finally block, whether or not
        // the wait below completed.
        try {
            // 定义一个线程池
            threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
            //核心线程数
            threadPoolTaskExecutor.setCorePoolSize(10);
            //线程池维护线程的最大数量,当核心线程池和缓存队列都满时，线程池创建新的线程直到最大值。
            threadPoolTaskExecutor.setMaxPoolSize(100);
            //缓存队列
            threadPoolTaskExecutor.setQueueCapacity(2000);
            //允许的空闲时间，当超过了核心线程之外的线程在空闲时间到达之后会被销毁
            threadPoolTaskExecutor.setKeepAliveSeconds(60);
            //超出最大线程的时候拒绝执行任务。具体这里使用AbortPolicy直接抛弃任务并抛出RejectedExecutionException异常
            threadPoolTaskExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());

            // initialize must come after the setters, because it builds the underlying executor
            // from them; execute cannot be used before it.
            threadPoolTaskExecutor.initialize();

            // One count per slice. Each task counts down in its own finally block, so a slice
            // whose query throws still releases the waiting caller.
            CountDownLatch countDownLatch = new CountDownLatch(totalPage);

            for (; page < totalPage; page++) {

                // Slice bounds for this page. With 1234 ids, page 2 starts at 1000 and its end of
                // 1500 is clamped to 1234.
                int startIndex = pageSize * page;

                int endIndexTemp = pageSize * (page + 1);
                if (endIndexTemp > coreUserIds.size()) {
                    endIndexTemp = coreUserIds.size();
                }

                // Copied into a final local so the lambda can capture it; startIndex is already
                // effectively final.
                final int endIndex = endIndexTemp;

                threadPoolTaskExecutor.execute(() -> {
                    try {

                        // Each task reads a subList view of the caller's list, so that list must
                        // not be structurally changed while the tasks run.
                        List<Member> memberPOs =
                                memberRepos.findByCoreUserIdIn(coreUserIds.subList(startIndex, endIndex));

                        //	2，copy PO 到 ITDTO
                        getCoreUserMemberMap(memberPOs, memberDTOMap);

                    } catch (Exception e) {

                        // A failed slice is only logged. Its members are absent from the result,
                        // and no exception reaches the caller.
                        log.error("分页查询 member 数据异常", e);
                    } finally {
                        countDownLatch.countDown();
                    }
                });
            }

            // Blocks until every submitted slice has counted down; an InterruptedException here is
            // caught and logged by the outer catch.
            countDownLatch.await();

        } catch (Exception e) {

            log.error("多线程分页查询 member 异常", e);
        } finally {
            if (!Lang.isEmpty(threadPoolTaskExecutor)) {
                //关闭线程池
                threadPoolTaskExecutor.shutdown();
            }
        }

        log.info("多线程获取 member {} 条数据, 耗时 {} 秒", memberDTOMap.size(),
                (System.currentTimeMillis() - findMembersByCoreUserIdsTime) / 1000f);

        return memberDTOMap;
    }

    /**
     * Description: 将 Member 转化为 CoreUserMemberMap
     *
     * @param memberPOs
     * @return Map<String, MemberDto>
     */
    private Map<String, MemberDto> getCoreUserMemberMap(List<Member> memberPOs, Map<String, MemberDto> memberDTOMap) {
        Copys copys = Copys.create();

        memberPOs.forEach(memberPO -> {
            // The first row seen for a core-user id wins, and later rows with that id are skipped,
            // including rows from other slices. Each member must have a core user, because its id
            // is the key.
            if (!memberDTOMap.containsKey(memberPO.getCoreUser().getId())) {

                MemberDto memberDTO = new MemberDto();
                // Relation fields are excluded, so only the member's own fields are copied onto
                // the DTO.
                copys.from(memberPO)
                        //	排除特殊字段
                        .excludes("coreUser", "memberGroup", "addresses", "contactses",
                                "creditses", "coupons", "moneys", "viewHises",
                                "favorites", "favorites", "roles")
                        .to(memberDTO)
                        .clear();

                //	CoreUser
                CoreUserDto coreUserDTO = new CoreUserDto();
                // The core user is copied into its own DTO without coreUserExt and then attached
                // to the member DTO.
                copys.from(memberPO.getCoreUser())
                        .excludes("coreUserExt")
                        .to(coreUserDTO)
                        .clear();

                //	关联
                memberDTO.setCoreUser(coreUserDTO);

                //	添加到 Map
                memberDTOMap.put(memberPO.getCoreUser().getId(), memberDTO);
            }
        });

        // Returns the map it was given, filled in place; every caller in this class uses the
        // argument and ignores the return value.
        return memberDTOMap;
    }

    /**
     * Description: 获取查询会员总数
     *
     * @param member
     * @return int
     */
    public int getMemberCount(MemberDto member) {

        //	定义 JPA 条件
        Specification<Member> memberSpecification = findMemberSpecification(member);

        // Uses the same specification as both findMember methods, so this count matches the rows
        // they read.
        return (int) memberRepos.count(memberSpecification);
    }

    /**
     * Description: 分页查询 Member
     *
     * @param member
     * @param pageable
     * @return Map<String, MemberDto>
     */
    public Map<String, MemberDto> findMember(MemberDto member, Pageable pageable, List<String> coreUserIdSort) {
        // coreUserIdSort is an output list. The distinct core-user ids of this page are appended
        // in query order, because the returned map has no order of its own; the two are read
        // together to rebuild the sorted page.
        long methodStartTime = System.currentTimeMillis();

        // A plain HashMap is enough here, because all the work runs on the calling thread.
        Map<String, MemberDto> memberDTOMap = new HashMap<>(1);

        //	定义 JPA 条件
        Specification<Member> memberSpecification = findMemberSpecification(member);

        //	查询分页信息
        Page<Member> memberPage = memberRepos.findAll(memberSpecification, pageable);

        //	保存 coreUserId 的查询结果顺序
        coreUserIdSort.addAll(memberPage.getContent().stream().map(Member::getCoreUser).map(CoreUser::getId)
                .distinct().collect(Collectors.toList()));

        //	Copy Member 到 Map
        getCoreUserMemberMap(memberPage.getContent(), memberDTOMap);

        // Logs the number of page rows, which can exceed the map size when two rows share a
        // core-user id.
        log.info("一次性获取 member {} 条数据, 耗时 {} 秒", memberPage.getContent().size(),
                (System.currentTimeMillis() - methodStartTime) / 1000f);

        return memberDTOMap;
    }

    /**
     * Description: 分页查询 Member 多线程版本
     *
     * @param member
     * @param sort
     * @return Map<String, MemberDto>
     */
    public Map<String, MemberDto> findMember(MemberDto member, Sort sort, List<String> coreUserIdSort) {
        // Reads every matching member, not a single page: pages of 500 under the given sort, one
        // pool task per page, merged into one map.
        long methodStartTime = System.currentTimeMillis();

        // Shared by all page tasks and written concurrently by them.
        Map<String, MemberDto> memberDTOMap = new ConcurrentHashMap<>(1);

        //	保存 coreUserId 的查询结果顺序
        Map<Integer, List<String>> coreUserIdPageMap = new ConcurrentHashMap<>(1);

        //	定义 JPA 条件
        Specification<Member> memberSpecification = findMemberSpecification(member);

        int page = 0;
        int pageSize = 500;

        // Pages are planned from this single count. For example, 1001 matches gives totalPage 3,
        // read as pages of 500, 500 and 1.
        int total = (int) memberRepos.count(memberSpecification);

        int totalPage = total / pageSize;
        if (total % pageSize > 0) {
            totalPage++;
        }

        ThreadPoolTaskExecutor threadPoolTaskExecutor = null;

        try {
            // 定义一个线程池
            threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
            //核心线程数
            threadPoolTaskExecutor.setCorePoolSize(10);
            //线程池维护线程的最大数量,当核心线程池和缓存队列都满时，线程池创建新的线程直到最大值。
            threadPoolTaskExecutor.setMaxPoolSize(100);
            //缓存队列
            threadPoolTaskExecutor.setQueueCapacity(2000);
            //允许的空闲时间，当超过了核心线程之外的线程在空闲时间到达之后会被销毁
            threadPoolTaskExecutor.setKeepAliveSeconds(60);
            //超出最大线程的时候拒绝执行任务。具体这里使用AbortPolicy直接抛弃任务并抛出RejectedExecutionException异常
            threadPoolTaskExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());

            threadPoolTaskExecutor.initialize();

            CountDownLatch countDownLatch = new CountDownLatch(totalPage);

            for (; page < totalPage; page++) {

                // A per-iteration copy of the loop counter for the lambda. It also becomes the key
                // that records which page these ids came from.
                int currentPage = page;

                threadPoolTaskExecutor.execute(() -> {
                    try {

                        //	创建分页请求
                        Pageable pageable = new PageRequest(currentPage, pageSize, sort);

                        //	CoreUser 分页查询
                        Page<Member> memberPage = memberRepos.findAll(memberSpecification, pageable);

                        // Tasks finish in any order, so each page's ids are stored under its page
                        // number and joined in page order after the wait.
                        coreUserIdPageMap.put(currentPage, memberPage.getContent().stream().map(Member::getCoreUser)
                                .map(CoreUser::getId).distinct().collect(Collectors.toList()));

                        //	从 List 转换到 Map
                        getCoreUserMemberMap(memberPage.getContent(), memberDTOMap);

                    } catch (Exception e) {

                        // A failed page leaves no entry in coreUserIdPageMap and adds none of its
                        // members to the result map.
                        log.error("分页查询 member 数据异常", e);
                    } finally {
                        countDownLatch.countDown();
                    }
                });
            }

            countDownLatch.await();

        } catch (Exception e) {

            log.error("多线程分页查询 member 异常", e);
        } finally {
            if (!Lang.isEmpty(threadPoolTaskExecutor)) {
                //关闭线程池
                threadPoolTaskExecutor.shutdown();
            }
        }

        //	组合 coreUserId 的查询结果顺序
        for (int i = 0; i < totalPage; i++) {
            // Rebuilds the overall order by appending page 0, 1, 2 and so on in turn. A page whose
            // query failed has no entry and is skipped.
            if (coreUserIdPageMap.containsKey(i)) {
                coreUserIdSort.addAll(coreUserIdPageMap.get(i));
            }
        }

        // Logs the number of ordered ids collected, so pages that failed lower this figure.
        log.info("多线程获取 member {} 条数据, 耗时 {} 秒", coreUserIdSort.size(),
                (System.currentTimeMillis() - methodStartTime) / 1000f);

        return memberDTOMap;
    }

    /**
     * Description: 构建 Member 的 JPA 查询条件
     *
     * @param member
     * @return Specification<Member>
     */
    private Specification<Member> findMemberSpecification(MemberDto member) {
        //	定义 JAP 条件
        return (root, query, criteriaBuilder) -> {

            //	条件集合
            List<Predicate> predicates = new ArrayList<>();

            // With a member that Lang.isEmpty reports as empty, no predicates are added and the
            // query is not filtered. Otherwise each filter applies only when its field is
            // non-empty.
            if (!Lang.isEmpty(member)) {

                //	会员表 条件

                //	姓名
                if (!Lang.isEmpty(member.getRealName())) {
                    // Contains match: the value is wrapped in % on both sides, so "an" matches any
                    // realName containing it. A % or _ typed in the value also acts as a LIKE
                    // wildcard.
                    predicates.add(criteriaBuilder.like(root.get("realName"),
                            "%" + member.getRealName() + "%"));
                }


                // The following filters reach through the coreUser association by path navigation
                // with root.get.
                if (!Lang.isEmpty(member.getCoreUser())) {
                    //	所属组织
                    if (!Lang.isEmpty(member.getCoreUser().getOrganizationId())) {
                        // Organization and user type are exact matches.
                        predicates.add(criteriaBuilder.equal(root.get("coreUser").get("organizationId"),
                                member.getCoreUser().getOrganizationId()));
                    }
                    //  会员类型
                    if (!Lang.isEmpty(member.getCoreUser().getUserType())) {
                        predicates.add(criteriaBuilder.equal(root.get("coreUser").get("userType"),
                                member.getCoreUser().getUserType()));
                    }
                    //	手机
                    if (!Lang.isEmpty(member.getCoreUser().getPhone())) {
                        // Phone and email use the same contains match as realName.
                        predicates.add(criteriaBuilder.like(root.get("coreUser").get("phone"),
                                "%" + member.getCoreUser().getPhone() + "%"));
                    }
                    //	邮箱
                    if (!Lang.isEmpty(member.getCoreUser().getEmail())) {
                        predicates.add(criteriaBuilder.like(root.get("coreUser").get("email"),
                                "%" + member.getCoreUser().getEmail() + "%"));
                    }
                    //	是否删除
                    if (!Lang.isEmpty(member.getCoreUser().getIsDelete())) {
                        // Filtered only when the probe sets it; otherwise deleted and undeleted
                        // users both match.
                        predicates.add(criteriaBuilder.equal(root.get("coreUser").get("isDelete"),
                                member.getCoreUser().getIsDelete()));
                    }
                }
            }

            //	添加条件
            return query.where(predicates.toArray(new Predicate[predicates.size()])).getRestriction();
        };
    }

    /**
     * Description: 根据 organizationCode 和 IDs 查询 ScoreAccount 账户
     *
     * @param organizationCode
     * @param memberDTOMap
     * @return List<ScoreAccountDTO>
     */
    public List<ScoreAccountDTO> queryScoreAccount(String organizationCode, Map<String, MemberDto> memberDTOMap) {

        long methodStartTime = System.currentTimeMillis();

        // A Vector, because several tasks call addAll at the same time; each addAll holds the
        // vector's lock, so one slice's rows are added together.
        List<ScoreAccountDTO> scoreAccountDTOs = new Vector<>();

        int page = 0;
        int pageSize = 500;

        // The map's keys are copied into a list so they can be cut into index slices. Their order
        // follows the map's iteration order.
        List<String> coreUserIds = new ArrayList<>(memberDTOMap.keySet());
        int totalPage = coreUserIds.size() / pageSize;
        if (coreUserIds.size() % pageSize > 0) {
            totalPage++;
        }

        log.info("scoreAccount 批查询数量 {} 条, 单批次查询数量 {} 条, 需查询 {} 次", memberDTOMap.size(), pageSize, totalPage);

        log.info("开始多线程查询积 scoreAccount 数据...");

        ThreadPoolTaskExecutor threadPoolTaskExecutor = null;

        try {
            // 定义一个线程池
            threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
            //核心线程数
            threadPoolTaskExecutor.setCorePoolSize(10);
            //线程池维护线程的最大数量,当核心线程池和缓存队列都满时，线程池创建新的线程直到最大值。
            threadPoolTaskExecutor.setMaxPoolSize(100);
            //缓存队列
            threadPoolTaskExecutor.setQueueCapacity(2000);
            //允许的空闲时间，当超过了核心线程之外的线程在空闲时间到达之后会被销毁
            threadPoolTaskExecutor.setKeepAliveSeconds(60);
            //超出最大线程的时候拒绝执行任务。具体这里使用AbortPolicy直接抛弃任务并抛出RejectedExecutionException异常
            threadPoolTaskExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());

            threadPoolTaskExecutor.initialize();

            CountDownLatch countDownLatch = new CountDownLatch(totalPage);

            for (; page < totalPage; page++) {

                int startIndex = pageSize * page;

                int endIndexTemp = pageSize * (page + 1);
                if (endIndexTemp > coreUserIds.size()) {
                    endIndexTemp = coreUserIds.size();
                }

                final int endIndex = endIndexTemp;

                threadPoolTaskExecutor.execute(() -> {
                    try {

                        // Every slice is filtered by the same organization code, so accounts in
                        // other organizations are not returned.
                        List<ScoreAccount> scoreAccountPOs =
                                scoreAccountRepos.findByOrganizationCodeAndUserIdIn(organizationCode,
                                        coreUserIds.subList(startIndex, endIndex));

                        // Entities are mapped to DTOs inside the task, so a mapping error counts
                        // as a failed slice.
                        scoreAccountDTOs.addAll(BeanMapper.mapList(scoreAccountPOs, ScoreAccount.class, ScoreAccountDTO.class));

                    } catch (Exception e) {

                        // Only logged; the returned list lacks that slice's accounts.
                        log.error("分页查询 scoreAccount 数据异常", e);
                    } finally {
                        countDownLatch.countDown();
                    }
                });
            }

            countDownLatch.await();

        } catch (Exception e) {

            log.error("多线程分页查询 scoreAccount 异常", e);
        } finally {
            if (!Lang.isEmpty(threadPoolTaskExecutor)) {
                //关闭线程池
                threadPoolTaskExecutor.shutdown();
            }
        }

        log.info("多线程获取 scoreAccount {} 条数据, 耗时 {} 秒", scoreAccountDTOs.size(),
                (System.currentTimeMillis() - methodStartTime) / 1000f);

        return scoreAccountDTOs;
    }

    /**
     * Description: 批量查询转赠积分
     *
     * @param coreUserIds
     * @param scoreRcptCodes
     * @return Map<String, MemberDto>
     */
    public Map<String, MemberDto> findScoreGiveData(List<String> coreUserIds, List<String> scoreRcptCodes) {

        // Start time. The transfer methods log elapsed milliseconds, not seconds.
        long methodStart = System.currentTimeMillis();

        int page = 0;
        // Codes are fetched 1000 per query, one slice after another on the calling thread. For
        // example, 2500 codes run as queries of 1000, 1000 and 500.
        int pageSize = 1000;

        int totalPage = scoreRcptCodes.size() / pageSize;

        if (scoreRcptCodes.size() % pageSize > 0) {
            totalPage++;
        }

        List<ScoreGiveAwayLog> scoreGiveAwayLogs = new ArrayList<>();

        for (; page < totalPage; page++) {

            int startIndex = pageSize * page;

            int endIndex = pageSize * (page + 1);

            if (endIndex > scoreRcptCodes.size()) {
                endIndex = scoreRcptCodes.size();
            }

            scoreGiveAwayLogs.addAll(
                    scoreGiveAwayLogRepos.findScoreGiveAwayByExpenseCodes(scoreRcptCodes.subList(startIndex, endIndex)));
        }

        // Receiving users' ids are appended to the caller's own coreUserIds list, so the caller
        // sees that list grow; the deduplicated list built next is local.
        coreUserIds.addAll(scoreGiveAwayLogs.stream().map(ScoreGiveAwayLog::getReceiveScoreAccount)
                .map(ScoreAccount::getUserId).collect(Collectors.toList()));

        // Deduplicated so that each user is looked up once.
        coreUserIds = coreUserIds.stream().distinct().collect(Collectors.toList());

        //	2，获取 Map<userId, MemberDto>
        Map<String, MemberDto> memberDTOMap = findMembersByCoreUserIds(coreUserIds);

        //	3，组装 Map<ScoreRcptCode, MemberDto>
        scoreGiveAwayLogs.forEach(scoreGiveAwayLog -> {

            // Every log must carry a receiving account, whose user id selects the member.
            MemberDto memberDTO = memberDTOMap.get(scoreGiveAwayLog.getReceiveScoreAccount().getUserId());

            // The returned map holds two kinds of keys: core-user id to member, and expense
            // receipt code to the receiving member. A receiver without a member gets no entry.
            if (memberDTO != null) {
                memberDTOMap.put(scoreGiveAwayLog.getScoreExpenseRcptCode(), memberDTO);
            }
        });

        log.info("查询转赠积分数据耗时 {} ms", System.currentTimeMillis() - methodStart);

        return memberDTOMap;
    }

    /**
     * Description: 批量查询转赠积分
     *
     * @param codeLogMap
     * @param scoreRcptCodes
     * @return Map<String, MemberDto>
     */
    public Map<String, MemberDto> findScoreGiveData(Map<String, ScoreGiveAwayLogDTO> codeLogMap, List<String> scoreRcptCodes) {

        // Fills codeLogMap, an output map, with a DTO copy of each log keyed by its expense
        // receipt code. The returned member map covers only the receivers of these logs, because
        // no caller ids are added.
        long methodStart = System.currentTimeMillis();

        int page = 0;
        int pageSize = 1000;

        int totalPage = scoreRcptCodes.size() / pageSize;

        if (scoreRcptCodes.size() % pageSize > 0) {
            totalPage++;
        }

        List<ScoreGiveAwayLog> scoreGiveAwayLogs = new ArrayList<>();

        for (; page < totalPage; page++) {

            int startIndex = pageSize * page;

            int endIndex = pageSize * (page + 1);

            if (endIndex > scoreRcptCodes.size()) {
                endIndex = scoreRcptCodes.size();
            }

            scoreGiveAwayLogs.addAll(
                    scoreGiveAwayLogRepos.findScoreGiveAwayByExpenseCodes(scoreRcptCodes.subList(startIndex, endIndex)));
        }

        // The Orika mapper is built on each call. The two account associations are left out, and
        // byDefault maps every other field whose name matches.
        MapperFactory mapperFactory = new DefaultMapperFactory.Builder().build();
        mapperFactory.classMap(ScoreGiveAwayLog.class, ScoreGiveAwayLogDTO.class)
                .exclude("giveAwayScoreAccount")
                .exclude("receiveScoreAccount")
                .byDefault()
                .register();


        // Each log is stored under the first equal code in scoreRcptCodes, and then the inner loop
        // stops. If two logs share a code, the later one replaces the earlier entry.
        for (ScoreGiveAwayLog scoreGiveAwayLog : scoreGiveAwayLogs) {
            for (String scoreRcptCode : scoreRcptCodes) {

                if (scoreRcptCode.equals(scoreGiveAwayLog.getScoreExpenseRcptCode())) {
                    codeLogMap.put(scoreRcptCode, mapperFactory.getMapperFacade()
                            .map(scoreGiveAwayLog, ScoreGiveAwayLogDTO.class));
                    break;
                }
            }
        }


        // Only receivers' ids are collected here.
        List<String> coreUserIds = new ArrayList<>();
        coreUserIds.addAll(scoreGiveAwayLogs.stream().map(ScoreGiveAwayLog::getReceiveScoreAccount)
                .map(ScoreAccount::getUserId).collect(Collectors.toList()));

        coreUserIds = coreUserIds.stream().distinct().collect(Collectors.toList());

        //	2，获取 Map<userId, MemberDto>
        Map<String, MemberDto> memberDTOMap = findMembersByCoreUserIds(coreUserIds);

        //	3，组装 Map<ScoreRcptCode, MemberDto>
        scoreGiveAwayLogs.forEach(scoreGiveAwayLog -> {

            // Expense receipt codes are added beside the user-id keys and point at the receiving
            // member; a receiver with no member row gets no code key.
            MemberDto memberDTO = memberDTOMap.get(scoreGiveAwayLog.getReceiveScoreAccount().getUserId());

            if (memberDTO != null) {
                memberDTOMap.put(scoreGiveAwayLog.getScoreExpenseRcptCode(), memberDTO);
            }
        });

        log.info("查询转赠积分数据耗时 {} ms", System.currentTimeMillis() - methodStart);

        return memberDTOMap;
    }

    /**
     * Description: 根据积分收入流水号查询转赠数据
     *
     * @param coreUserIds
     * @param scoreRcptCodes
     * @return Map<String, MemberDto>
     */
    public Map<String, MemberDto> findScoreGetData(List<String> coreUserIds, List<String> scoreRcptCodes) {

        // Mirrors findScoreGiveData, but logs are found by income receipt codes, and the member
        // looked up is the giver rather than the receiver.
        long methodStart = System.currentTimeMillis();

        int page = 0;
        int pageSize = 1000;

        int totalPage = scoreRcptCodes.size() / pageSize;

        if (scoreRcptCodes.size() % pageSize > 0) {
            totalPage++;
        }

        List<ScoreGiveAwayLog> scoreGiveAwayLogs = new ArrayList<>();

        for (; page < totalPage; page++) {

            int startIndex = pageSize * page;

            int endIndex = pageSize * (page + 1);

            if (endIndex > scoreRcptCodes.size()) {
                endIndex = scoreRcptCodes.size();
            }

            scoreGiveAwayLogs.addAll(
                    scoreGiveAwayLogRepos.findScoreGiveAwayByIncomeCodes(scoreRcptCodes.subList(startIndex, endIndex)));
        }

        // Giving users' ids are appended to the caller's list, as in findScoreGiveData.
        coreUserIds.addAll(scoreGiveAwayLogs.stream().map(ScoreGiveAwayLog::getGiveAwayScoreAccount)
                .map(ScoreAccount::getUserId).collect(Collectors.toList()));

        coreUserIds = coreUserIds.stream().distinct().collect(Collectors.toList());

        //	2，获取 Map<userId, MemberDto>
        Map<String, MemberDto> memberDTOMap = findMembersByCoreUserIds(coreUserIds);

        //	3，组装 Map<ScoreRcptCode, MemberDto>
        scoreGiveAwayLogs.forEach(scoreGiveAwayLog -> {

            // Every log must carry a giving account, whose user id selects the member.
            MemberDto memberDTO = memberDTOMap.get(scoreGiveAwayLog.getGiveAwayScoreAccount().getUserId());

            // Income receipt codes share the map with core-user ids and map to the giving member.
            // A giver without a member gets no entry.
            if (memberDTO != null) {
                memberDTOMap.put(scoreGiveAwayLog.getScoreIncomeRcptCode(), memberDTO);
            }
        });

        log.info("查询获赠积分数据耗时 {} ms", System.currentTimeMillis() - methodStart);

        return memberDTOMap;
    }

    /**
     * Description: 根据积分收入流水号查询转赠数据
     *
     * @param codeLogMap
     * @param scoreRcptCodes
     * @return Map<String, MemberDto>
     */
    public Map<String, MemberDto> findScoreGetData(Map<String, ScoreGiveAwayLogDTO> codeLogMap, List<String> scoreRcptCodes) {

        // Fills codeLogMap with a DTO of each log keyed by its income receipt code. The returned
        // map holds the giving members under both user id and income code.
        long methodStart = System.currentTimeMillis();

        int page = 0;
        int pageSize = 1000;

        int totalPage = scoreRcptCodes.size() / pageSize;

        if (scoreRcptCodes.size() % pageSize > 0) {
            totalPage++;
        }

        List<ScoreGiveAwayLog> scoreGiveAwayLogs = new ArrayList<>();

        for (; page < totalPage; page++) {

            int startIndex = pageSize * page;

            int endIndex = pageSize * (page + 1);

            if (endIndex > scoreRcptCodes.size()) {
                endIndex = scoreRcptCodes.size();
            }

            scoreGiveAwayLogs.addAll(
                    scoreGiveAwayLogRepos.findScoreGiveAwayByIncomeCodes(scoreRcptCodes.subList(startIndex, endIndex)));
        }

        // The same Orika mapping as in findScoreGiveData, built on each call with the account
        // associations excluded.
        MapperFactory mapperFactory = new DefaultMapperFactory.Builder().build();
        mapperFactory.classMap(ScoreGiveAwayLog.class, ScoreGiveAwayLogDTO.class)
                .exclude("giveAwayScoreAccount")
                .exclude("receiveScoreAccount")
                .byDefault()
                .register();


        // Matched on the income receipt code; a later log with the same code replaces the earlier
        // entry.
        for (ScoreGiveAwayLog scoreGiveAwayLog : scoreGiveAwayLogs) {
            for (String scoreRcptCode : scoreRcptCodes) {

                if (scoreRcptCode.equals(scoreGiveAwayLog.getScoreIncomeRcptCode())) {
                    codeLogMap.put(scoreRcptCode, mapperFactory.getMapperFacade()
                            .map(scoreGiveAwayLog, ScoreGiveAwayLogDTO.class));
                    break;
                }
            }
        }

        // Only givers' ids are looked up here; no caller ids are merged in.
        List<String> coreUserIds = new ArrayList<>();
        coreUserIds.addAll(scoreGiveAwayLogs.stream().map(ScoreGiveAwayLog::getGiveAwayScoreAccount)
                .map(ScoreAccount::getUserId).collect(Collectors.toList()));

        coreUserIds = coreUserIds.stream().distinct().collect(Collectors.toList());

        //	2，获取 Map<userId, MemberDto>
        Map<String, MemberDto> memberDTOMap = findMembersByCoreUserIds(coreUserIds);

        //	3，组装 Map<ScoreRcptCode, MemberDto>
        scoreGiveAwayLogs.forEach(scoreGiveAwayLog -> {

            // Income codes map to the giving member, and a giver with no member row gets no code
            // key.
            MemberDto memberDTO = memberDTOMap.get(scoreGiveAwayLog.getGiveAwayScoreAccount().getUserId());

            if (memberDTO != null) {
                memberDTOMap.put(scoreGiveAwayLog.getScoreIncomeRcptCode(), memberDTO);
            }
        });

        log.info("查询转赠积分数据耗时 {} ms", System.currentTimeMillis() - methodStart);

        return memberDTOMap;
    }

}
