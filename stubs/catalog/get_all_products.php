{"success":1,"products":[
{"uid":"1","name":"one.png","url":"market://details?id=com.catalog.one","appname":"Catalog One","icontype":"1"},
{"uid":"2","name":"two.png","url":"https://apps.example/details?id=com.catalog.two","appname":"Catalog Two","icontype":"1"},
{"uid":"4","name":"four.png","url":"http://apps.example/details?id=com.catalog.four","appname":"Catalog Four","icontype":"1"},
{"uid":"5","name":"five.png","url":"ftp://apps.example/details?id=com.catalog.five","appname":"Catalog Five","icontype":"1"},
{"uid":"6","name":"six.png","url":"market://details?id=com.catalog.six","appname":"Catalog Six","icontype":"0"},
{"uid":"100","name":"seven.png","url":"market://details?id=com.catalog.seven","appname":"Catalog Seven","icontype":"2"},
{"uid":"8","name":"eight.png","url":"market://details?id=com.totalvideoconveter.forandroidvideoeditor","appname":"This App","icontype":"1"},
{"uid":"9","name":"nine.png","url":"market://details?id=com.catalog.nine","appname":"Catalog Nine","icontype":"1"}
]}
