/*
 * Holds one shared set of relative endpoint names for the natural-farming screens, each kept as a
 * public final String. An instance initializer gives every field its fixed value when the object
 * is built. It then copies some of those values into a second group of lowercase-named fields.
 * Callers get the single shared object through getInstance and read whichever field names the
 * request they are about to make. None of the strings contains a scheme, host or slash, so they
 * are only path names that must be joined to an address held outside this class.
 */
package com.example.administrator.Nature;

/**
 * Only one instance is shared through getInstance. The class declares no constructor, so Java
 * supplies a public no-argument one, and new API_Nature() elsewhere would build a separate object
 * with identical values. Every field is an instance field, so reading one always needs an object.
 */
public class API_Nature {

    /**
     * 自然农法接口
     *
     */
    private static volatile API_Nature api_nature;


    /**
     * Every endpoint field here is a blank final, so the initializer block below must assign each
     * one exactly once. Adding a field without an assignment there, or assigning one twice, stops
     * the class from compiling.
     */
    public final String QueryGoodClass_URL;    // 查询分类
    public final String QUERYCLASSONELOG_URL;    // 自然农法分类查询
    public final String ZmRePortAdd_URL;    // 定制举报员
    public final String JhRePortAdd_URL;    // 商品举报员
    /**
     * The value assigned to this field is copied into queryrecommend in the initializer, so both
     * names return the same string.
     */
    public final String QueryReCommend_URL;   // 自然农法轮播图接口
    public final String QueryBoutiQueproduct_URL;   // 定制推荐
    public final String QueryProductById_URL;   // 预约详情简介成分功效
    public final String QueryPlanByIdOne_URL;   // 预约详情用户和评论
    public final String QuerySub_URL;   // 预约详情 预约几人
    /**
     * This field pairs with SelectProductById in the initializer. The string value starts with a
     * lowercase letter even though the field name does not.
     */
    public final String SelectProductById_URL;   // 获取是否预约
    public final String Query_Zm_Want_URL;   // 我的预约查询
    public final String QueryPlorders_URL;   // 预约列表
    /**
     * Get_By_Uid_URL and QueryAddressed_URL share the same trailing comment but are assigned
     * different strings, getByUid and queryAddressed. Choose between them by the value, not by the
     * comment.
     */
    public final String Get_By_Uid_URL;   // 地址查询
    /**
     * AddProduct_URL, AddProrder_URL and JoinPro_URL all carry the same trailing comment, yet they
     * are assigned three different strings.
     */
    public final String AddProduct_URL;   // 预约
    public final String AddProrder_URL;   // 预约
    public final String JoinPro_URL;   // 预约
    public final String CancelProOrder_URL;   // 取消预约
    public final String QueryUserOrder_URL;   // 自然农法查询某订单
    public final String IncenseSproductAdd_URL;   // 收藏
    public final String IncenseSproductDel_URL;   // 取消收藏
    public final String IncensesUidSelectPrdouct_URL;   // 获取是否收藏该预约
    public final String UpdatePlorder_URL;   // 修改定制信息
    public final String UpdateThree_URL;   // 补度三信息
    public final String UpdatePlorderState_URL;   // 自然农法签收
    public final String updateFive_URL;   // 补尾款
    public final String UpdatePlorderFalse_URL;   // 删除订单
    public final String GetPlidQuery_URL;   // 自然农法选购品牌
    public final String AddPlanComment_URL;   // 评论
    public final String QueryPlanComment_URL;   //评论列表
    public final String PlanCommentUser_URL;   //评论列表 用户信息
    public final String PlanCommentsPraiseAdd_URL;   //评论点爱
    public final String PlanCommentsPraiseDel_URL;   //评论取消点爱
    public final String AddPlanReply_URL;   //回复
    public final String QueryPlanReply_URL;   //回复查询
    public final String PlanReplyUser_URL;   //回复用户信息
    public final String PlanReplyPraiseAdd_URL;   //回复点爱
    public final String PlanReplyPraiseDel_URL;   //回复取消点爱
    public final String QueryLog_URL;   // 自然农法关键词查询
    public final String LogisticsIssueOrdernumAdd_URL;   // 发布信息
    public final String QueryLogWangao_URL;   //  自然农法查询我的发布
    public final String QueryLogUser_URL;   //  自然农法当前订单查询
    /**
     * The trailing comment begins with ">>", but that has no effect on the value assigned below,
     * which is plain queryGetGcname.
     */
    public final String QueryGetGcname_URL;   // >> 自然农法开单编号获取
    public final String QueryGetCid_URL;   // 种类查询
    public final String QueryLogistics_URL;   // 自然农法总的产品列表查询
    public final String LogisticsUserAdd_URL;   // 农资下单
    public final String QueryLogisticsByGcid_URL;   //  开单编号查询
    public final String logisticsQueryLid_URL;   //  Id查询详情
    public final String LogisticsRecommend_URL;   //  轮播图片
    public final String LogisticsUserQuery_URL;   //  用户当前订单
    public final String GetLogisticsReertory_URL;   //  图片url
    public final String GetUpDateRepertory_URL;   //  图片integer返回
    public final String QueryLogisticsIssue_URL;   //  物流列表查询
    public final String CancelLogOrder_URL;   //  取消物流订单
    public final String CancelLogOrder_Business_URL;   //   erp更改物流订单
    public final String UpdateSingSix_URL;   //  购买方签收
    public final String ADDORDER_URL;   // 购买
    public final String CURRPAY_URL;   //  定时删除
    /**
     * GetGood_URL and QueryGoods_URL share a trailing comment but hold getgood and queryGoods,
     * which differ in more than letter case.
     */
    public final String GetGood_URL;   //  购物车查询
    public final String QueryGoods_URL;   //  购物车查询
    public final String QueryGoodById_URL;   //  id查询单品
    public final String AddOrders_URL;   //  批量下单
    public final String AddPayOrder_URL;   //  下单
    public final String QueryOrderList_URL;   //  订单
    public final String CancelGoodsOrder_URL;   // erp取消
    public final String UpdateOrder_URL;   //  批量更改
    /**
     * This field has no trailing comment. Its value, paycurrency, is also exposed through the
     * alias field of the same lowercase name.
     */
    public final String PayCurrency_URL;
    public final String UpdateOrderLog_URL;   //  发货日志
    public final String UpdateOrderState_URL;   //  确认收货
    public final String UpdateOrderFalse_URL;   //  删除订单
    public final String AddGood_URL;
    public final String QueryOrder_URL;
    public final String QueryGoodsListRm_URL;   //  自然农法热销榜
    public final String QueryBoutiQue_URL;   // 自然农法精品
    public final String QueryGoodsListNew_URL;   //  新品
    public final String QueryGoodDate_URL;   // 时间参数
    public final String QueryGoodClassBiId_URL;   // 根据分类id获得产品
    /**
     * The field names here contain "Parise", but the second value assigned in the initializer is
     * spelled queryGoodsListPraise. The field name cannot be used to predict the string.
     */
    public final String QueryGoodParise_URL;   // 点赞宝贝  1
    public final String QueryGoodListParise_URL;   //  查询点赞宝贝 2
    public final String JhFenLei_URL;   //  查询菊花碳分类信息
    public final String IncensesAdd_URL;    //  商品收藏增加
    public final String IncensesDel_URL;    //  商品收藏删除
    public final String InCensesUidSelect_URL;  // 获取商品是否收藏
    public final String UpdateOrderAddress_URL;  // 更改某商品收货地址
    public final String AddGoodsComment_URL;  //添加商品评论
    public final String QueryGoodsComment_URL;  //查询商品某订单的评论
    public final String GoodsCommentSpraiseAdd_URL;  //商品某订单的评论点赞
    public final String GoodsCommentSpraiseDel_URL;  //   商品评论点赞删除
    public final String GoodsCommentUser_URL;  //    商品用户信息
    public final String AddGoodsReply_URL;  //    评论回复添加
    public final String QueryGoodsReply_URL;  //    评论回复获得
    public final String GoodsReplyPraiseAdd_URL;  //    评论回复点赞添加
    public final String GoodsReplyPraiseDel_URL;  //    评论回复点赞删减
    public final String GoodsReplyUser_URL;  //     评论回复用户
    public final String Queryversion_URL;  //   版本号
    public final String QtQueryType_URL;  //  菜单大栏目
    public final String QueryTypeComment_URL;  //  gd查询评论
    public final String TypeCommentUser_URL;  //  gd评论用户
    public final String TypeCommentsPraiseAdd_URL;  //  gd评论点赞
    public final String TypeCommentsPraiseDel_URL;  //  gd评论删除点赞
    public final String AddTypeComment_URL;  //  gd增加评论
    public final String QueryTypeReply_URL;  //  gd查询回复
    public final String TypeReplyUser_URL;  //  gd回复用户
    public final String AddTypeReply_URL;  //   gd增加回复
    public final String TypeReplyPraiseAdd_URL;  //  gd回复点赞
    public final String TypeReplyPraiseDel_URL;  //  gd删除回复点赞
    public final String QUERYGOODSECONDSKILL_URL;  //  菊花碳秒杀
    public final String QUERYLOGSECONDSKILL_URL;  //  定制秒杀
    public final String QUERYGOODABULK_URL;  //   菊花碳多买
    public final String QUERYLOGABULK_URL;  //    定制多买
    public final String QueryByUid_URL;  //    后台查找账号
    public final String QianDao_URL;  //    签到
    public final String QueryNotice_URL;  //    账户信息
    public final String UpdateNoticeState_URL;  //    账户状态
    public final String FenXiang_URL;  //    分享
    public final String UserLogin_URL;  //    登录
    public final String UserAdds_URL;  //   注册
    public final String QueryUidFollow_URL;  //   查询我是否关注他
    public final String FollowFAdd_URL;  //   关注
    public final String FollowFDel_URL;  //   取消关注
    public final String QueryUidFollows_URL;  //   查询我的关注
    public final String QueryUserCollection_URL;  //   查询我的收藏
    public final String CollectionAdd_URL;  //   收藏
    public final String DelCollection_URL;  //   取消收藏
    /**
     * The value is the lowercase word gettoken. As with the other entries, only the name of the
     * request is stored here, not the token.
     */
    public final String GetToken_URL;  //   token
    public final String SaveImage_URL;  //   上传头像保存图片
    public final String DelGood_URL;  //  购物车删除
    public final String SetUserActivation_URL;  //   用户激活
    public final String UserGet_URL;  //   查询用户信息
    public final String QueryGoodUid_URL;  //   时间戳轮询 添加数量后 查询购物车商品
    public final String QueryUserGoods_URL;  //   后台购物车查询订单
    public final String QueryAddressed_URL;  //   地址查询
    public final String AddAddressed_URL;  //   地址添加
    public final String UpdateAddressed_URL;  //   地址更改
    public final String UpdAddressedState_URL;  //   地址删除
    public final String UpdateUser_URL;  //   更改账户
    public final String QtQueryTypegdList_URL;  //   菜单栏目
    /**
     * This field and the eight after it come in two groups, the aliPay values and the wxPay
     * values. Which payment flow each one serves is known only from its trailing comment.
     */
    public final String AliPayLog_URL;  //  定制下单支付宝返回结果修改
    public final String AliPayProduct_URL;  //  预约下单支付宝返回结果修改
    public final String AliPay_URL;  //  菊花碳下单支付宝返回结果修改
    public final String AliPaySignup_URL;  //   众筹下单支付宝返回结果修改
    public final String AliPayLogMonkey_URL;  //  验证服务器支付的某状态状态修改
    public final String WxPay_Jh_URL;  //  微信支付
    public final String WxPay_Zm_URL;  //  定制微信支付回调
    public final String WxPay_Jm_Business_URL;  //  众筹微信支付回调
    public final String WxPay_Jm_User_URL;  //  菊花碳微信支付回调
    // The same endpoints under the names the screens read, each equal to its endpoint string.
    public final String IncensesAdd;
    /**
     * The alias fields can only be read after their source fields have been assigned. In the
     * initializer each alias assignment therefore comes after all the endpoint assignments,
     * because reading a blank final field before it is definitely assigned is a compile error.
     */
    public final String IncensesDel;
    /**
     * This alias field is named IncensesUidSelect, but its source field has the capital C,
     * InCensesUidSelect_URL. Both hold the same string.
     */
    public final String IncensesUidSelect;
    public final String IncensesUidSelectPrdouct;
    public final String addOrders;
    /**
     * The underscore in this alias name matches both the source field CancelLogOrder_Business_URL
     * and its value.
     */
    public final String cancelLogOrder_business;
    public final String delgood;
    public final String getPlidQuery;
    public final String paycurrency;
    public final String qiandao;
    public final String qtQueryType;
    public final String queryByUid;
    /**
     * The alias fields have no trailing comments. To see what any of them means, look at the
     * matching source field in the initializer.
     */
    public final String queryGoodClass;
    public final String queryLog;
    public final String queryLogUser;
    public final String queryLogWangao;
    public final String queryLogisticsIssue;
    public final String queryOrder;
    public final String queryOrderList;
    public final String queryProductById;
    /**
     * Note the casing: queryboutique points to QueryBoutiQue_URL, whose value is all lowercase,
     * while QueryBoutiQueproduct_URL is a different endpoint with no alias.
     */
    public final String queryboutique;
    public final String queryrecommend;
    public final String updateOrderAddress;
    public final String updateOrderFalse;
    public final String updateOrderLog;
    public final String updateOrderState;
    public final String userget;


    {
        // 查询分类
        QueryGoodClass_URL = "queryGoodClass";

        // 自然农法分类查询
        QUERYCLASSONELOG_URL = "queryClassoneLog";

        // Many values differ from their field names in case or spelling. For example,
        // QueryGoodUid_URL holds qureygoodUid and UpdatePlorderFalse_URL starts with a capital U
        // while UpdateOrderFalse_URL does not. Copy a value from this block rather than rebuilding
        // it from a field name.
        ZmRePortAdd_URL = "planreportadd";   // 定制举报员
        JhRePortAdd_URL = "goodsreportadd";   // 商品举报员
        QueryReCommend_URL = "queryrecommend";   // 自然农法轮播图接口
        QueryBoutiQueproduct_URL = "queryboutiqueproduct";   // 定制推荐
        QueryProductById_URL = "queryProductById";   // 预约详情简介成分功效
        QueryPlanByIdOne_URL = "queryPlanByIdOne";   // 预约详情用户和评论
        QuerySub_URL = "querySub";   // 预约详情 预约几人
        SelectProductById_URL = "selectProductById";   // 获取是否预约
        Query_Zm_Want_URL = "query_zm_want";   // 我的预约查询
        QueryPlorders_URL = "queryPlorders";   // 预约列表
        Get_By_Uid_URL = "getByUid";   // 地址查询
        AddProduct_URL = "addProduct";   // 预约
        AddProrder_URL = "addProrder";   // 预约
        JoinPro_URL = "joinPro";   // 预约
        CancelProOrder_URL = "cancelProOrder";   // 取消预约
        QueryUserOrder_URL = "queryuserorder";   // 自然农法查询某订单
        // The two IncensesproductAdd/Del values start with a capital letter, while the nearby plan
        // values are all lowercase. Each string is kept exactly as written here.
        IncenseSproductAdd_URL = "IncensesproductAdd";   // 收藏
        IncenseSproductDel_URL = "IncensesproductDel";   // 取消收藏
        IncensesUidSelectPrdouct_URL = "IncensesUidSelectPrdouct";   // 获取是否收藏该预约
        UpdatePlorder_URL = "updatePlorder";   // 修改定制信息
        UpdateThree_URL = "updateThree";   // 补度三信息
        UpdatePlorderState_URL = "updatePlorderState";   // 自然农法签收
        updateFive_URL = "updateFive";   // 补尾款
        // This value begins with an uppercase U, unlike updateOrderFalse, which is assigned
        // further down to the field UpdateOrderFalse_URL.
        UpdatePlorderFalse_URL = "UpdatePlorderFalse";   // 删除订单
        GetPlidQuery_URL = "getPlidQuery";   // 自然农法选购品牌
        AddPlanComment_URL = "addplancomment";   // 评论
        QueryPlanComment_URL = "queryplancomment";   //评论列表
        PlanCommentUser_URL = "plancommentuser";   //评论列表 用户信息
        // The Add suffix keeps a capital A here, while the matching delete value that follows is
        // all lowercase. The same pattern repeats for the goods comment and type comment praise
        // pairs.
        PlanCommentsPraiseAdd_URL = "plancommentspraiseAdd";   //评论点爱
        PlanCommentsPraiseDel_URL = "plancommentspraisedel";   //评论取消点爱
        AddPlanReply_URL = "addplanreply";   //回复
        QueryPlanReply_URL = "queryplanreply";   //回复查询
        PlanReplyUser_URL = "planreplyuser";   //回复用户信息
        PlanReplyPraiseAdd_URL = "planreplypraiseAdd";   //回复点爱
        PlanReplyPraiseDel_URL = "planreplypraisedel";   //回复取消点爱
        QueryLog_URL = "queryLog";   // 自然农法关键词查询
        LogisticsIssueOrdernumAdd_URL = "logisticsIssueOrdernumAdd";   // 发布信息
        QueryLogWangao_URL = "queryLogWangao";   //  自然农法查询我的发布
        QueryLogUser_URL = "queryLogUser";   //  自然农法当前订单查询
        QueryGetGcname_URL = "queryGetGcname";   // >> 自然农法开单编号获取
        QueryGetCid_URL = "queryGetCid";   // 种类查询
        QueryLogistics_URL = "queryLogistics";   // 自然农法总的产品列表查询
        LogisticsUserAdd_URL = "logisticsUserAdd";   // 农资下单
        QueryLogisticsByGcid_URL = "querylogisticsbygcid";   //  开单编号查询
        logisticsQueryLid_URL = "logisticsQueryLid";   //  Id查询详情
        LogisticsRecommend_URL = "logisticsrecommend";   //  轮播图片
        LogisticsUserQuery_URL = "logisticsUserquery";   //  用户当前订单
        GetLogisticsReertory_URL = "getLogisticsReertory";   //  图片url
        // GetLogisticsReertory_URL and GetUpDateRepertory_URL hold differently spelled values,
        // getLogisticsReertory and getupdaterepertory.
        GetUpDateRepertory_URL = "getupdaterepertory";   //  图片integer返回
        QueryLogisticsIssue_URL = "queryLogisticsIssue";   //  物流列表查询
        CancelLogOrder_URL = "cancelLogOrder";   //  取消物流订单
        CancelLogOrder_Business_URL = "cancelLogOrder_business";   //   erp更改物流订单
        UpdateSingSix_URL = "updatesingsix";   //  购买方签收
        ADDORDER_URL = "addOrder";   // 购买
        CURRPAY_URL = "currPay";   //  定时删除
        GetGood_URL = "getgood";   //  购物车查询
        QueryGoods_URL = "queryGoods";   //  购物车查询
        QueryGoodById_URL = "queryGoodById";   //  id查询单品
        AddOrders_URL = "addOrders";   //  批量下单
        AddPayOrder_URL = "addPayOrder";   //  下单
        QueryOrderList_URL = "queryOrderList";   //  订单
        CancelGoodsOrder_URL = "cancelGoodsOrder";   // erp取消
        UpdateOrder_URL = "updateOrder";   //  批量更改
        PayCurrency_URL = "paycurrency";
        UpdateOrderLog_URL = "updateOrderLog";   //  发货日志
        UpdateOrderState_URL = "updateOrderState";   //  确认收货
        UpdateOrderFalse_URL = "updateOrderFalse";   //  删除订单
        AddGood_URL = "addGood";
        QueryOrder_URL = "queryOrder";
        QueryGoodsListRm_URL = "queryGoodsListRm";   //  自然农法热销榜
        QueryBoutiQue_URL = "queryboutique";   // 自然农法精品
        QueryGoodsListNew_URL = "queryGoodsListNew";   //  新品
        QueryGoodDate_URL = "queryGoodDate";   // 时间参数
        QueryGoodClassBiId_URL = "queryGoodClassBiId";   // 根据分类id获得产品
        QueryGoodParise_URL = "queryGoodParise";   // 点赞宝贝  1
        // Here the field name says ListParise but the value reads queryGoodsListPraise, which has
        // both an extra s and a different spelling of praise.
        QueryGoodListParise_URL = "queryGoodsListPraise";   //  查询点赞宝贝 2
        JhFenLei_URL = "jhfenlei";   //  查询菊花碳分类信息
        IncensesAdd_URL = "IncensesAdd";    //  商品收藏增加
        IncensesDel_URL = "IncensesDel";    //  商品收藏删除
        // The field name starts with InCenses, but the value starts with Incenses. The alias
        // IncensesUidSelect copies this value.
        InCensesUidSelect_URL = "IncensesUidSelect";  // 获取商品是否收藏
        UpdateOrderAddress_URL = "updateOrderAddress";  // 更改某商品收货地址
        AddGoodsComment_URL = "addgoodscomment";  //添加商品评论
        QueryGoodsComment_URL = "querygoodscomment";  //查询商品某订单的评论
        GoodsCommentSpraiseAdd_URL = "goodscommentspraiseAdd";  //商品某订单的评论点赞
        GoodsCommentSpraiseDel_URL = "goodscommentspraisedel";  //   商品评论点赞删除
        GoodsCommentUser_URL = "goodscommentuser";  //    商品用户信息
        AddGoodsReply_URL = "addgoodsreply";  //    评论回复添加
        QueryGoodsReply_URL = "querygoodsreply";  //    评论回复获得
        GoodsReplyPraiseAdd_URL = "goodsreplypraiseadd";  //    评论回复点赞添加
        GoodsReplyPraiseDel_URL = "goodsreplypraisedel";  //    评论回复点赞删减
        GoodsReplyUser_URL = "goodsreplyuser";  //     评论回复用户
        Queryversion_URL = "queryversion";  //   版本号
        QtQueryType_URL = "qtQueryType";  //  菜单大栏目
        QueryTypeComment_URL = "querytypecomment";  //  gd查询评论
        TypeCommentUser_URL = "typecommentuser";  //  gd评论用户
        TypeCommentsPraiseAdd_URL = "typecommentspraiseAdd";  //  gd评论点赞
        TypeCommentsPraiseDel_URL = "typecommentspraisedel";  //  gd评论删除点赞
        AddTypeComment_URL = "addtypecomment";  //  gd增加评论
        QueryTypeReply_URL = "querytypereply";  //  gd查询回复
        TypeReplyUser_URL = "typereplyuser";  //  gd回复用户
        AddTypeReply_URL = "addtypereply";  //   gd增加回复
        TypeReplyPraiseAdd_URL = "typereplypraiseadd";  //  gd回复点赞
        TypeReplyPraiseDel_URL = "typereplypraisedel";  //  gd删除回复点赞
        // The four values from here on follow the same pattern: Secondskill or Abulk appended to
        // either Good or Log.
        QUERYGOODSECONDSKILL_URL = "queryGoodSecondskill";  //  菊花碳秒杀
        QUERYLOGSECONDSKILL_URL = "queryLogSecondskill";  //  定制秒杀
        QUERYGOODABULK_URL = "queryGoodAbulk";  //   菊花碳多买
        QUERYLOGABULK_URL = "queryLogAbulk";  //    定制多买
        QueryByUid_URL = "queryByUid";  //    后台查找账号
        QianDao_URL = "qiandao";  //    签到
        QueryNotice_URL = "queryNotice";  //    账户信息
        UpdateNoticeState_URL = "updateNoticeState";  //    账户状态
        FenXiang_URL = "fenxiang";  //    分享
        UserLogin_URL = "userLogin";  //    登录
        UserAdds_URL = "useradds";  //   注册
        QueryUidFollow_URL = "queryUidFollow";  //   查询我是否关注他
        FollowFAdd_URL = "FollowFAdd";  //   关注
        FollowFDel_URL = "FollowFDel";  //   取消关注
        QueryUidFollows_URL = "queryUidFollows";  //   查询我的关注
        QueryUserCollection_URL = "queryUserCollection";  //   查询我的收藏
        CollectionAdd_URL = "CollectionAdd";  //   收藏
        DelCollection_URL = "delCollection";  //   取消收藏
        GetToken_URL = "gettoken";  //   token
        SaveImage_URL = "saveImage";  //   上传头像保存图片
        DelGood_URL = "delgood";  //  购物车删除
        SetUserActivation_URL = "setUserActivation";  //   用户激活
        UserGet_URL = "userget";  //   查询用户信息
        // The value is qureygoodUid, with letters swapped compared with the query prefix used
        // everywhere else, so it has to be copied exactly.
        QueryGoodUid_URL = "qureygoodUid";  //   时间戳轮询 添加数量后 查询购物车商品
        QueryUserGoods_URL = "queryUserGoods";  //   后台购物车查询订单
        QueryAddressed_URL = "queryAddressed";  //   地址查询
        AddAddressed_URL = "addAddressed";  //   地址添加
        UpdateAddressed_URL = "updateAddressed";  //   地址更改
        UpdAddressedState_URL = "updAddressedState";  //   地址删除
        UpdateUser_URL = "updateUser";  //   更改账户
        QtQueryTypegdList_URL = "qtQueryTypegdlist";  //   菜单栏目
        AliPayLog_URL = "aliPayLog";  //  定制下单支付宝返回结果修改
        AliPayProduct_URL = "aliPayProduct";  //  预约下单支付宝返回结果修改
        AliPay_URL = "aliPay";  //  菊花碳下单支付宝返回结果修改
        AliPaySignup_URL = "aliPaySignup";  //   众筹下单支付宝返回结果修改
        // Unlike the other aliPay values, this one, aliPaylogmonkey, has a lowercase l in log.
        AliPayLogMonkey_URL = "aliPaylogmonkey";  //  验证服务器支付的某状态状态修改
        WxPay_Jh_URL = "wxPay_jh";  //  微信支付
        WxPay_Zm_URL = "wxPay_zm";  //  定制微信支付回调
        WxPay_Jm_Business_URL = "wxPay_jm_business";  //  众筹微信支付回调
        // This is the last endpoint assignment. The alias assignments that follow all read fields
        // that are already assigned by this point.
        WxPay_Jm_User_URL = "wxPay_jm_user";  //  菊花碳微信支付回调
        // Same values as the fields above.
        IncensesAdd = IncensesAdd_URL;
        IncensesDel = IncensesDel_URL;
        IncensesUidSelect = InCensesUidSelect_URL;
        IncensesUidSelectPrdouct = IncensesUidSelectPrdouct_URL;
        addOrders = AddOrders_URL;
        cancelLogOrder_business = CancelLogOrder_Business_URL;
        delgood = DelGood_URL;
        getPlidQuery = GetPlidQuery_URL;
        paycurrency = PayCurrency_URL;
        qiandao = QianDao_URL;
        qtQueryType = QtQueryType_URL;
        queryByUid = QueryByUid_URL;
        queryGoodClass = QueryGoodClass_URL;
        queryLog = QueryLog_URL;
        queryLogUser = QueryLogUser_URL;
        queryLogWangao = QueryLogWangao_URL;
        queryLogisticsIssue = QueryLogisticsIssue_URL;
        queryOrder = QueryOrder_URL;
        queryOrderList = QueryOrderList_URL;
        queryProductById = QueryProductById_URL;
        queryboutique = QueryBoutiQue_URL;
        queryrecommend = QueryReCommend_URL;
        updateOrderAddress = UpdateOrderAddress_URL;
        updateOrderFalse = UpdateOrderFalse_URL;
        updateOrderLog = UpdateOrderLog_URL;
        updateOrderState = UpdateOrderState_URL;
        // Once this line runs, every final field has a value, so the constructor finishes with a
        // fully populated object.
        userget = UserGet_URL;
    }

    /**
     * 自然农法接口入口
     */
    public static API_Nature getInstance(){
        // The first null check is made without the lock, so calls made after the instance exists
        // return straight away without synchronizing. Because the field is volatile, a thread that
        // sees a non-null reference also sees the values written by the initializer.
        if (api_nature == null){
            // The lock is taken on the class object, so only one thread at a time can get as far
            // as creating the instance.
            synchronized (API_Nature.class) {
                // The check is repeated inside the lock because two threads can both pass the
                // outer check. The second thread to enter finds the field already set and skips
                // construction, so only one instance is ever stored.
                if (api_nature == null) {
                    // Running the constructor executes the instance initializer, which assigns all
                    // fields before the reference is published to the volatile field.
                    api_nature = new API_Nature();
                }
            }
        }
        // Nothing here ever sets the field back to null, so every caller after the first gets the
        // same object with the same string values.
        return api_nature;
    }
}
