var HW = {};
(function () {
    var state = {topic: null, uid: '', isAdmin: false, isNews: false, count: 0};
    function $(id) { return document.getElementById(id); }
    function esc(s) { return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/"/g, '&quot;'); }
    function call(action, data) { prompt('', 'nativeJS:' + JSON.stringify({actionId: action, dataOpt: data})); }
    function el(tag, cls, html) { var e = document.createElement(tag); if (cls) e.className = cls; if (html != null) e.innerHTML = html; return e; }
    function link(text, action, data) {
        var a = el('a', 'act', esc(text)); a.href = 'javascript:void(0)';
        a.onclick = function () { call(action, data); return false; }; return a;
    }
    function isVideo(n) { return /\.(mp4|3gp|mov|avi|rmvb|wmv)$/i.test(n || ''); }
    function isImage(n) { return /\.(png|jpe?g|gif|bmp)$/i.test(n || ''); }
    function images(attachs) {
        var list = [];
        for (var i = 0; i < (attachs || []).length; i++) if (isImage(attachs[i].name || attachs[i].url)) list.push(attachs[i].url);
        return list;
    }
    function renderAttachs(box, attachs) {
        var imgs = images(attachs);
        for (var i = 0; i < (attachs || []).length; i++) {
            var a = attachs[i], name = a.name || a.url;
            var opt = {url: a.url, name: a.name, status: a.status, attachId: a.attachId, hasCheckAttachPrivilege: 0};
            if (isImage(name)) {
                var img = el('img', 'pic'); img.src = a.url; img.setAttribute('data-url', a.url);
                img.onclick = (function (u) { return function () { call('openviewimage', {url: u, imageList: imgs, imageIndex: imgs.indexOf(u)}); }; })(a.url);
                box.appendChild(img);
            } else {
                box.appendChild(link(a.name || a.url, isVideo(name) ? 'openVedio' : 'openFile', opt));
            }
        }
        return imgs;
    }
    function renderPost(p, floor) {
        var d = el('div', 'post');
        d.setAttribute('data-post', p.postId);
        var head = el('div', 'head');
        head.appendChild(link(p.userName || p.uid, 'openuserinfo', {uid: String(p.uid)}));
        head.appendChild(el('span', 'time', ' #' + floor + ' ' + esc(p.createTime)));
        d.appendChild(head);
        d.appendChild(el('div', 'content', p.content || ''));
        renderAttachs(d, p.attachs);
        for (var i = 0; i < (p.comments || []).length; i++)
            d.appendChild(el('div', 'comment', esc(p.comments[i].userName) + ': ' + esc(p.comments[i].content)));
        var bar = el('div', 'bar');
        if (!state.isNews) {
            bar.appendChild(link('Comment', 'openpostcomment', {postId: p.postId}));
            bar.appendChild(link('Rate', 'openRate', {postId: p.postId, uId: p.uid}));
            bar.appendChild(link('Report', 'openReport', {postId: p.postId, uId: p.uid}));
            if (state.isAdmin || String(p.uid) == String(state.uid))
                bar.appendChild(link('Delete', 'openDeleteReply', {topicId: state.topic.topicId, postId: p.postId}));
        }
        d.appendChild(bar);
        return d;
    }
    function addReplies(list) {
        for (var i = 0; i < (list || []).length; i++) { state.count++; $('replies').appendChild(renderPost(list[i], state.count)); }
        $('more').style.display = state.topic && state.count < (state.topic.replyNum || 0) + (state.isNews ? 0 : 1) ? 'block' : 'none';
    }
    HW.BBS = {
        respTopic: function (json, lang, flag, uid, isAdmin, host, isNews) {
            var t = json.topicContent || {};
            state.topic = t; state.uid = uid; state.isAdmin = !!isAdmin; state.isNews = !!isNews; state.count = 0;
            $('title').innerHTML = esc(t.topicTitle);
            var info = $('info'); info.innerHTML = '';
            info.appendChild(link(t.userName || t.uid, 'openuserinfo', {uid: String(t.uid)}));
            info.appendChild(el('span', 'time', ' ' + esc(t.createTime || t.dateline) + ' · ' + esc(t.browseNum || 0) + ' views'));
            if (json.product) { info.appendChild(link('Buy', 'openBuy', {})); info.appendChild(link('Records', 'openMoreBuyHis', {})); }
            $('content').innerHTML = t.content || '';
            var box = $('attachs'); box.innerHTML = '';
            var imgs = renderAttachs(box, t.attachs);
            $('good').innerHTML = esc(t.goodNum || 0);
            $('replies').innerHTML = '';
            $('actions').style.display = isNews ? 'none' : 'block';
            addReplies(json.topicList || json.data || json.postList || []);
            var cached = json.imageList || [];
            for (var i = 0; i < cached.length; i++) if (cached[i].httpUrl && cached[i].localPath) HW.BBS.setImage(cached[i].httpUrl, cached[i].localPath);
            if (imgs.length) call('saveImageCache', {imageList: imgs, topicId: String(t.topicId)});
        },
        respPostReply: function (obj) { addReplies(obj.topicList); },
        respAddGood: function (postId, count) { $('good').innerHTML = esc(count); },
        setImage: function (url, localPath) {
            var imgs = document.getElementsByTagName('img');
            for (var i = 0; i < imgs.length; i++) if (imgs[i].getAttribute('data-url') == url) imgs[i].src = 'file://' + localPath;
        },
        showTopIcon: function (show) { $('top').style.display = show ? 'inline' : 'none'; },
        respBackToTop: function () { window.scrollTo(0, 0); },
        resizeFont: function (f) { document.body.style.fontSize = (f * 100) + '%'; }
    };
    HW.NativeJs = {
        pageBack: function () { call('setBottomNavStatus', {status: 1}); }
    };
    window.onload = function () {
        $('likeBtn').onclick = function () { call('addLike', {postId: state.topic ? state.topic.postId : 0}); };
        $('replyBtn').onclick = function () { call('openpostreply', {postId: state.topic ? state.topic.postId : 0}); };
        $('more').onclick = function () { call('getpostreply', {offset: state.count}); };
    };
})();
