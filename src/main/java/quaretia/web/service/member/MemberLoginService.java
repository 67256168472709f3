/*
 * Looks up a core user by id in UserRepos and copies it into a CoreUserDto with BeanMapper.
 */
package quaretia.web.service.member;

import member.api.dto.core.CoreUserDto;
import member.model.repository.core.UserRepos;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import utils.data.BeanMapper;

/**
 * 会员登录用户查询
 */
@Service
public class MemberLoginService {

    @Autowired
    UserRepos userRepos;

    /**
     * 根据 id 查询核心用户，不存在时为 null
     */
    public CoreUserDto findById(String id) {
        return BeanMapper.map(userRepos.findOne(id), CoreUserDto.class);
    }
}
